/*
 * Adapts a no-argument submit callback to the keyboard-action function type and ignores the scope.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import androidx.compose.foundation.text.KeyboardActionScope
import kotlin.Unit

internal class SubmitKeyboardAction(
    private val onSubmit: () -> Unit
) : Function1<KeyboardActionScope, Unit> {
    override operator fun invoke(scope: KeyboardActionScope) {
        onSubmit()
    }
}
