package systemui

import androidx.compose.ui.graphics.Color
import com.google.accompanist.systemuicontroller.SystemUiController

object SystemBarUtils {

    /**
     * Sets the status and navigation bars to one colour, with dark icons when darkIcons is true.
     */
    fun applyColor(systemUiController: SystemUiController, color: Color, darkIcons: Boolean) {
        systemUiController.setSystemBarsColor(color = color, darkIcons = darkIcons)
    }
}
