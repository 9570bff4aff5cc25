/*
 * Forwards each scroll-changed callback from a ViewTreeObserver to the view's I(), the same call
 * the global layout listener makes.
 */
package app.compose.listeners

import android.view.ViewTreeObserver
import androidx.compose.ui.platform.AndroidComposeView

internal class ScrollChangedInvalidator(
    private val view: AndroidComposeView
) : ViewTreeObserver.OnScrollChangedListener {

    override fun onScrollChanged() {
        view.I()
    }
}
