/*
 * Writes the delegate's i field on each accessibility state change. When accessibility turns on,
 * it stores the enabled services of every feedback type. When it turns off, it stores an empty
 * list without querying.
 */
package app.compose.listeners

import android.accessibilityservice.AccessibilityServiceInfo
import android.view.accessibility.AccessibilityManager
import androidx.compose.ui.platform.AndroidComposeViewAccessibilityDelegateCompat

internal class AccessibilityStateListener(
    private val view: AndroidComposeViewAccessibilityDelegateCompat
) : AccessibilityManager.AccessibilityStateChangeListener {

    override fun onAccessibilityStateChanged(isEnabled: Boolean) {
        view.i = when (isEnabled) {
            true -> view.f.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)
            false -> emptyList()
        }
    }
}
