/*
 * A composable wrapper that renders the given content directly.
 */
package br.com.zenroza.joinin.rep.ui

import androidx.compose.runtime.Composable
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils

@Composable
fun AppWrapper(sharedPrefs: ISharedPreferencesUtils, content: @Composable () -> Unit) {
    content()
}
