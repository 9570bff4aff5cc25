/*
 * Forwards each global layout callback from a ViewTreeObserver to the view's I(), with no state or
 * filtering of its own.
 */
package app.compose.listeners

import android.view.ViewTreeObserver
import androidx.compose.ui.platform.AndroidComposeView

internal class GlobalLayoutInvalidator(
    private val view: AndroidComposeView
) : ViewTreeObserver.OnGlobalLayoutListener {

    override fun onGlobalLayout() {
        view.I()
    }
}
