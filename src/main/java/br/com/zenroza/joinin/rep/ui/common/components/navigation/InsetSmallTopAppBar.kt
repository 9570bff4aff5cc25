/*
 * Draws a Material 3 top app bar with an optional navigation button, an action menu and a loading
 * indicator. It hands SystemBarUtils.applyColor a transparent system bar color and an icon-tint
 * flag: once after each recomposition, and again after the first frame. The flag comes from the
 * theme unless forceLightIcons overrides it. The bar and the progress indicator share one Box, and
 * the indicator is placed after the bar so it is drawn on top of it.
 */
package br.com.zenroza.joinin.rep.ui.common.components.navigation

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.TopAppBar
import androidx.compose.material3.TopAppBarColors
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.TopAppBarScrollBehavior
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

import br.com.zenroza.joinin.rep.ui.theme.useDarkStatusBarIcons

import com.google.accompanist.systemuicontroller.rememberSystemUiController

import kotlinx.coroutines.android.awaitFrame

import systemui.SystemBarUtils

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun InsetSmallTopAppBar(
    modifier: Modifier = Modifier,
    title: @Composable () -> Unit,
    scrollBehavior: TopAppBarScrollBehavior?,
    actions: List<ActionItemSpec> = emptyList<ActionItemSpec>(),
    navigationIcon: (@Composable () -> Unit)? = null,
    colors: TopAppBarColors = TopAppBarDefaults.topAppBarColors(),
    forceLightIcons: Boolean = false,
    loading: Boolean = false,
    onNavigationClick: () -> Unit = {}
) {
    val systemUiController = rememberSystemUiController()

    // The theme's answer is used as the tint flag unless forceLightIcons is true, which always
    // passes false.
    val isBackgroundLight = useDarkStatusBarIcons()
    // SideEffect runs after every successful recomposition, so a change to forceLightIcons or the
    // theme reaches the system bars.
    SideEffect {
        SystemBarUtils.applyColor(
            systemUiController,
            Color.Transparent,
            if (forceLightIcons) false
            else isBackgroundLight
        )
    }

    // Apply the system bar colors again once the first frame has been drawn
    LaunchedEffect(Unit) {
        // Keyed on Unit, this effect runs only once per entry into composition. It keeps the flag
        // values captured at that first composition.
        awaitFrame()
        SystemBarUtils.applyColor(
            systemUiController,
            Color.Transparent,
            if (forceLightIcons) false
            else isBackgroundLight
        )
    }

    Box(contentAlignment = Alignment.TopStart) {
        TopAppBar(
            title = title,
            modifier = modifier,
            navigationIcon = {
                navigationIcon?.let {
                    IconButton(onClick = onNavigationClick) {
                        navigationIcon()
                    }
                }
            },
            actions = {
                ActionMenu(actions, 3)
            },
            colors = colors,
            scrollBehavior = scrollBehavior
        )

        // The indicator fades in and out as loading toggles, and no bar state changes.
        AnimatedVisibility(
            visible = loading,
            modifier = Modifier
                .align(Alignment.Center)
                .fillMaxSize(),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            LinearProgressIndicator(
                modifier = Modifier
                    .fillMaxSize()
                    .align(Alignment.Center)
            )
        }
    }
}
