/*
 * Shared composable lambdas that show the localized error and OK strings as Text.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import br.com.zenroza.joinin.rep.R

/**
 * No receiver, so it fits any plain composable slot.
 */
val errorTextLambda: @Composable () -> Unit = {
    Text(text = stringResource(R.string.error))
}

/**
 * The RowScope receiver lets it be passed as row content, such as a Material 3 Button's content.
 */
val okTextLambda: @Composable RowScope.() -> Unit = {
    Text(text = stringResource(R.string.ok))
}
