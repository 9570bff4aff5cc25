/*
 * Holds shared composable lambdas that render localized text labels, looked up from string
 * resources each time they compose.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import br.com.zenroza.joinin.rep.R

internal val okButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.ok))
}

/**
 * Has no RowScope receiver, so it fits plain composable slots.
 */
internal val errorLabel: @Composable () -> Unit = {
    Text(stringResource(R.string.error))
}

internal val confirmButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.confirm))
}

/**
 * Shows the same confirm text as confirmButtonLabel.
 */
internal val confirmAltButtonLabel: @Composable RowScope.() -> Unit = {
    Text(stringResource(R.string.confirm))
}
