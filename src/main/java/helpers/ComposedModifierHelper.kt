package helpers

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Shared modifiers for the identification layouts.
 */
object ComposedModifierHelper {

    /**
     * Gap between the scan prompt and the alternative-method button.
     */
    fun spacerModifier(): Modifier = Modifier.height(64.dp)
}
