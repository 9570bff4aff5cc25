/*
 * Maps the view tree's touch-mode flag to a Compose InputMode, Touch when in touch mode and
 * Keyboard otherwise, and stores it in t0.b.value.
 */
package app.compose.listeners

import android.view.ViewTreeObserver
import androidx.compose.ui.input.InputMode
import androidx.compose.ui.platform.AndroidComposeView

internal class TouchModeChangeListener(
    private val view: AndroidComposeView
) : ViewTreeObserver.OnTouchModeChangeListener {

    override fun onTouchModeChanged(isInTouchMode: Boolean) {
        val mode = if (isInTouchMode) InputMode.Touch else InputMode.Keyboard
        view.t0.b.value = mode
    }
}
