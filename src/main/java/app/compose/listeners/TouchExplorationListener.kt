/*
 * Refreshes the delegate's i field with the enabled services of every feedback type whenever touch
 * exploration turns on or off. It ignores the flag and always re-queries.
 */
package app.compose.listeners

import android.accessibilityservice.AccessibilityServiceInfo
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat

internal class TouchExplorationListener(
    private val view: AndroidComposeViewAccessibilityDelegateCompat
) : AccessibilityManager.TouchExplorationStateChangeListener {

    override fun onTouchExplorationStateChanged(enabled: Boolean) {
        view.i = view.f.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
    }
}
