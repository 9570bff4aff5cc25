package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.navigation.NavController
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

/**
 * Carries every argument IdentificationCameraLayout needs, so the layout can be passed as a single
 * composable slot. Each value is captured when the object is built, so a recomposition that
 * changes one of them needs a new instance.
 */
private class IdentificationCameraLayoutContent(
    private val navigator: DestinationsNavigator,
    private val controller: NavController,
    private val windowSizeClass: WindowSizeClass,
    private val displayFeatures: List<DisplayFeature>,
    private val args: IdentificationArgs?,
    private val access: RepPAccess?,
    private val takePictureEnabled: Boolean,
    private val readQrEnabled: Boolean,
    private val shouldPlayClickSoundPlayer: Boolean,
    private val message: String,
    private val onNavigateAlternativeMethod: () -> Unit,
    private val actionMenuState: Boolean,
    private val onBarcodeDetected: (String) -> Unit,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        IdentificationCameraLayout(
            navigator = navigator,
            controller = controller,
            windowSizeClass = windowSizeClass,
            displayFeatures = displayFeatures,
            args = args,
            access = access,
            takePictureEnabled = takePictureEnabled,
            readQrEnabled = readQrEnabled,
            shouldPlayClickSoundPlayer = shouldPlayClickSoundPlayer,
            message = message,
            onNavigateAlternativeMethod = onNavigateAlternativeMethod,
            actionMenuState = actionMenuState,
            onBarcodeDetected = onBarcodeDetected,
        )
    }
}
