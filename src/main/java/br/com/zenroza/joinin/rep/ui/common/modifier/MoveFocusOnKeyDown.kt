/*
 * Turns a press of one chosen key into a jump to the next focusable element, and consumes the
 * press only when focus actually moves.
 */
package br.com.zenroza.joinin.rep.ui.common.modifier

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type

// Moves focus to the next element when the given key goes down.
@Composable
fun Modifier.moveFocusOnKeyDown(
    focusManager: FocusManager,
    key: Long
): Modifier {
    return onKeyEvent { event ->
        if (event.key == Key(key) && event.type == KeyEventType.KeyDown
        ) {
            // moveFocus returns whether focus moved, and that Boolean becomes the consumed flag,
            // so a press with nowhere to go still reaches other handlers.
            focusManager.moveFocus(FocusDirection.Next)
        } else {
            // Other keys, and the key-up of the chosen key, pass on unhandled.
            false
        }
    }
}
