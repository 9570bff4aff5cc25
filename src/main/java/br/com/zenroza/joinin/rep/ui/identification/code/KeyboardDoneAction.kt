/*
 * Adapts a plain callback into a keyboard action handler by ignoring the action scope and calling
 * onDone.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.foundation.text.KeyboardActionScope

class KeyboardDoneAction(
    private val onDone: () -> Unit
) : (KeyboardActionScope) -> Unit {
    override fun invoke(scope: KeyboardActionScope) {
        onDone()
    }
}
