/*
 * Wraps a fixed string as a composable slot that renders it with a Material 3 Text.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

private class MessageText(
    private val text: String,
) {
    @Composable
    operator fun invoke() {
        Text(text)
    }
}
