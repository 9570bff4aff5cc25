package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Carries every argument IdentificationCameraScreen needs, so the layout can be passed as a single
 * composable slot. Each value is captured when the object is built, so a recomposition that
 * changes one of them needs a new instance.
 */
private class IdentificationCameraLayoutContent(
    private val navigator: DestinationsNavigator,
    private val controller: NavController,
    private val windowSizeClass: WindowSizeClass,
    private val displayFeatures: List<DisplayFeature>,
    private val args: IdentificationArgs,
    private val access: RepPAccess,
    private val isClocking: Boolean,
    private val requiresFacialId: Boolean,
    private val forceClockingIn: Boolean,
    private val errorMessage: String?,
    private val onErrorDismiss: () -> Unit,
    private val previewEnabled: Boolean,
    private val onBarcodeDetected: (String) -> Unit,
) {
    @Composable
    operator fun invoke() {
        IdentificationCameraScreen(
            navigator = navigator,
            controller = controller,
            windowSizeClass = windowSizeClass,
            displayFeatures = displayFeatures,
            args = args,
            access = access,
            isClocking = isClocking,
            requiresFacialId = requiresFacialId,
            forceClockingIn = forceClockingIn,
            errorMessage = errorMessage,
            onErrorDismiss = onErrorDismiss,
            previewEnabled = previewEnabled,
            onBarcodeDetected = onBarcodeDetected,
        )
    }
}
