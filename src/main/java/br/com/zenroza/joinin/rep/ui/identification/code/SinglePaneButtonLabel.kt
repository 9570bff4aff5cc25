/*
 * Composable button label for the single-pane layout that shows the given text and leaves the row
 * scope unused.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

class SinglePaneButtonLabel(
    private val text: String
) {
    @Composable
    operator fun invoke(scope: RowScope) {
        Text(text = text)
    }
}
