/*
 * Renders the given string as a plain Text, callable only from a RowScope.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable

@Composable
fun RowScope.SinglePaneButtonLabel(text: String) {
    Text(text = text)
}
