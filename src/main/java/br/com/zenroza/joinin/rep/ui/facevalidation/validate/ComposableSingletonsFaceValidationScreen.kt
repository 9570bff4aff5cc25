/*
 * Holds composable lambdas for the face validation screen as top-level values, each created once:
 * OK and not-you button labels, an error dialog title, an up-arrow icon and empty content.
 * Single-pane and two-pane variants are separate values with matching content.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.components.navigation.ArrowUpIcon

/**
 * The RowScope receiver lets this fill a Row-scoped slot, such as a Material3 Button's content.
 */
internal val okButtonText: @Composable RowScope.() -> Unit = {
	Text(
		text = stringResource(R.string.ok)
	)
}

internal val errorDialogTitle: @Composable () -> Unit = {
	Text(
		text = stringResource(R.string.error)
	)
}

/**
 * Emits nothing, so passing it fills a composable slot without drawing any UI.
 */
internal val singlePaneEmptyContent: @Composable () -> Unit = {
}

internal val singlePaneArrowUpIcon: @Composable () -> Unit = {
	ArrowUpIcon()
}

internal val singlePaneNotYouButtonText: @Composable RowScope.() -> Unit = {
	Text(
		text = stringResource(R.string.not_you_button)
	)
}

/**
 * Same as singlePaneEmptyContent; each call site keeps its own instance.
 */
internal val twoPaneEmptyContent: @Composable () -> Unit = {
}

internal val twoPaneArrowUpIcon: @Composable () -> Unit = {
	ArrowUpIcon()
}

internal val twoPaneNotYouButtonText: @Composable RowScope.() -> Unit = {
	Text(
		text = stringResource(R.string.not_you_button)
	)
}
