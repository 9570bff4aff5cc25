/*
 * Lays out a screen with a top bar, body, snackbar, floating action button and bottom bar.
 * JoinInScaffold draws a background Surface and hands every slot to ScaffoldLayout. ScaffoldLayout
 * subcomposes and measures the slots in order: top bar, snackbar, fab, bottom bar, then body,
 * because the body's padding and the positions of the fab and snackbar depend on the measured bar
 * heights. Placement then draws body, top bar, snackbar, bottom bar and fab in that order, each
 * over the ones before it.
 */
package br.com.zenroza.joinin.rep.ui.common.components

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ScaffoldDefaults
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.offset

/**
 * A Material 3 scaffold: top bar, content, snackbar host, a floating action button at the end and
 * a bottom bar. windowInsets are the insets the content is padded by where no bar covers that side;
 * the content receives that padding as its PaddingValues.
 */
@Composable
fun JoinInScaffold(
    modifier: Modifier = Modifier,
    topBar: @Composable () -> Unit = {},
    bottomBar: @Composable () -> Unit = {},
    snackbarHost: @Composable () -> Unit = {},
    floatingActionButton: @Composable () -> Unit = {},
    windowInsets: WindowInsets = ScaffoldDefaults.contentWindowInsets,
    content: @Composable (PaddingValues) -> Unit,
) {
    Surface(modifier = modifier, color = MaterialTheme.colorScheme.background) {
        ScaffoldLayout(
            topBar = topBar,
            content = content,
            snackbar = snackbarHost,
            fab = floatingActionButton,
            bottomBar = bottomBar,
            windowInsets = windowInsets,
        )
    }
}

/**
 * This is the gap between the fab and the side edge, and between the fab and whatever lies below
 * it.
 */
private val FabSpacing = 16.dp

@Composable
private fun ScaffoldLayout(
    topBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit,
    snackbar: @Composable () -> Unit,
    fab: @Composable () -> Unit,
    bottomBar: @Composable () -> Unit,
    windowInsets: WindowInsets,
) {
    // SubcomposeLayout lets the body be composed after the bars are measured, so their heights can
    // feed the PaddingValues passed to content.
    SubcomposeLayout { constraints ->
        val layoutWidth = constraints.maxWidth
        val layoutHeight = constraints.maxHeight
        // Zero minimums let each slot take its own size, up to the full screen, instead of being
        // forced to fill it.
        val looseConstraints = constraints.copy(minWidth = 0, minHeight = 0)

        val leftInset = windowInsets.getLeft(this, layoutDirection)
        val rightInset = windowInsets.getRight(this, layoutDirection)
        val bottomInset = windowInsets.getBottom(this)

        val topBarPlaceables = subcompose(ScaffoldLayoutContent.TopBar, topBar)
            .map { it.measure(looseConstraints) }
        val topBarHeight = topBarPlaceables.maxOfOrNull { it.height } ?: 0

        val snackbarPlaceables = subcompose(ScaffoldLayoutContent.Snackbar, snackbar)
            .map { it.measure(looseConstraints.offset(-leftInset - rightInset, -bottomInset)) }
        val snackbarHeight = snackbarPlaceables.maxOfOrNull { it.height } ?: 0
        val snackbarWidth = snackbarPlaceables.maxOfOrNull { it.width } ?: 0

        val fabPlaceables = subcompose(ScaffoldLayoutContent.Fab, fab)
            .map { it.measure(looseConstraints.offset(-leftInset - rightInset, -bottomInset)) }
            .filter { it.width != 0 && it.height != 0 }
        val fabHeight = fabPlaceables.maxOfOrNull { it.height } ?: 0
        val fabPlacement = if (fabPlaceables.isNotEmpty()) {
            val fabWidth = fabPlaceables.maxOf { it.width }
            FabPlacement(
                left = if (layoutDirection == LayoutDirection.Ltr) {
                    // In LTR the fab goes at the right edge. Width 1080, 16dp spacing at density 2
                    // (32px), right inset 0 and a fab 112 wide give left 936. In RTL it sits the
                    // spacing plus the left inset from the left edge.
                    layoutWidth - FabSpacing.roundToPx() - rightInset - fabWidth
                } else {
                    FabSpacing.roundToPx() + leftInset
                },
                width = fabWidth,
            )
        } else {
            null
        }

        val bottomBarPlaceables = subcompose(ScaffoldLayoutContent.BottomBar, bottomBar)
            .map { it.measure(looseConstraints) }
        // This stays null, not 0, when there is no bottom bar, so the offsets below can fall back
        // to the bottom inset.
        val bottomBarHeight = bottomBarPlaceables.maxOfOrNull { it.height }

        // Above the bottom bar when there is one, else above the bottom inset.
        val fabOffsetFromBottom = fabPlacement?.let {
            // For example, a fab 112 high, 32px spacing and a 160px bottom bar give 304 from the
            // bottom. Without a bar and with a 60px inset, the offset is 204.
            fabHeight + FabSpacing.roundToPx() + (bottomBarHeight ?: bottomInset)
        }
        val snackbarOffsetFromBottom = if (snackbarHeight != 0) {
            // The snackbar sits above the fab if there is one, else above the bottom bar, else
            // above the bottom inset. For example, a 96px snackbar over a fab offset of 304 puts
            // its top at layoutHeight minus 400.
            snackbarHeight + (fabOffsetFromBottom ?: bottomBarHeight ?: bottomInset)
        } else {
            0
        }

        val bodyContentPlaceables = subcompose(ScaffoldLayoutContent.MainContent) {
            // The insets pad only sides that no bar covers. A top bar replaces the top inset with
            // its height, and a bottom bar replaces the bottom inset with its height.
            val insets = windowInsets.asPaddingValues(this@SubcomposeLayout)
            val innerPadding = PaddingValues(
                top = if (topBarPlaceables.isEmpty()) insets.calculateTopPadding() else topBarHeight.toDp(),
                bottom = bottomBarHeight?.toDp() ?: insets.calculateBottomPadding(),
                start = insets.calculateStartPadding(this@SubcomposeLayout.layoutDirection),
                end = insets.calculateEndPadding(this@SubcomposeLayout.layoutDirection),
            )
            content(innerPadding)
        }.map { it.measure(looseConstraints) }

        layout(layoutWidth, layoutHeight) {
            bodyContentPlaceables.forEach { it.place(0, 0) }
            topBarPlaceables.forEach { it.place(0, 0) }
            snackbarPlaceables.forEach {
                // The x value centres the snackbar, then shifts it by the left inset. Width 1080,
                // snackbar 600 and left inset 40 give x = 280.
                it.place(
                    (layoutWidth - snackbarWidth) / 2 + leftInset,
                    layoutHeight - snackbarOffsetFromBottom,
                )
            }
            // The bottom bar is aligned to the bottom edge; the fallback of 0 is reached only when
            // the list is empty and nothing is placed.
            bottomBarPlaceables.forEach { it.place(0, layoutHeight - (bottomBarHeight ?: 0)) }
            // fabOffsetFromBottom is derived from fabPlacement, so both are null together when the
            // fab slot is empty.
            if (fabPlacement != null && fabOffsetFromBottom != null) {
                fabPlaceables.forEach { it.place(fabPlacement.left, layoutHeight - fabOffsetFromBottom) }
            }
        }
    }
}
