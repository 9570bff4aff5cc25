/*
 * A composable slot that renders a Material 3 Button, which runs onClick and shows okTextLambda as
 * its content.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.material3.Button
import androidx.compose.runtime.Composable

private class OkButtonContent(
    private val onClick: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        Button(onClick, content = okTextLambda)
    }
}
