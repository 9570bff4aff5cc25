/*
 * Supplies Compose layout defaults. Scaffold content gets the vertical safe-drawing insets, while
 * a modifier pads the horizontal ones, so the two split the safe-drawing area between them. A
 * third helper maps the window width class to a single- or dual-pane layout.
 */
package br.com.zenroza.joinin.rep.util

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.material3.windowsizeclass.WindowWidthSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

import br.com.zenroza.joinin.rep.ui.common.LayoutMode

@Composable
fun defaultScaffoldContentWindowInsets(): WindowInsets {
	return WindowInsets.safeDrawing
		.only(WindowInsetsSides.Vertical)
}

fun Modifier.defaultScaffoldWindowInsetPadding() = composed {
	windowInsetsPadding(WindowInsets.safeDrawing.only(WindowInsetsSides.Horizontal))
}

@Composable
fun WindowSizeClass.rememberLayoutMode(): LayoutMode {
	// Keyed on the width class, so the mode is recomputed only when that class changes; only
	// Expanded yields dual pane, and any other class falls back to single pane.
	return remember(this.widthSizeClass) {
		 when(this.widthSizeClass) {
			 WindowWidthSizeClass.Compact-> LayoutMode.SINGLE_PANE
			 WindowWidthSizeClass.Medium-> LayoutMode.SINGLE_PANE
			 WindowWidthSizeClass.Expanded-> LayoutMode.DUAL_PANE
			 else-> LayoutMode.SINGLE_PANE
		 }
	}
}
