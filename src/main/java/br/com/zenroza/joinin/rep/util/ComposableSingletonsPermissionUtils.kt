package br.com.zenroza.joinin.rep.util

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import br.com.zenroza.joinin.rep.R

/**
 * Shared RowScope lambdas, so each dialog button content is created once rather than on every
 * recomposition.
 */
val requestDialogConfirmText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

val requestDialogDismissText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.not_now))
}

/**
 * Same labels as the request dialog, kept as separate values so each dialog can change
 * independently.
 */
val settingsDialogConfirmText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

val settingsDialogDismissText: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.not_now))
}
