package br.com.zenroza.joinin.rep.ui.identification.camera

import android.Manifest

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.res.stringResource

import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.identification.camera.components.CameraPreview
import br.com.zenroza.joinin.rep.util.EnsureRequiredPermission

/**
 * Holds the callbacks and the enabled flag so the screen can render permission handling and the
 * barcode preview as one unit.
 */
class IdentificationCameraPermissionContent(
    private val onPermissionDenied: () -> Unit,
    private val enabled: Boolean,
    private val onBarcodeDetected: (String) -> Unit
) {
    /**
     * Composable so the permission flow and preview can be invoked with the scaffold's padding,
     * which is not used here.
     */
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        EnsureRequiredPermission(
            requestTitle = stringResource(R.string.permission_needed),
            requestText = stringResource(R.string.face_validation_register_permission_msg),
            settingsTitle = stringResource(R.string.permission_needed),
            settingsText = stringResource(R.string.face_validation_register_permission_settings_msg),
            requestedPermissions = listOf(Manifest.permission.CAMERA),
            onDismissed = onPermissionDenied,
            onDenied = onPermissionDenied
        ) {
            // The permission request callback is null once the permission is granted
            DisposableEffect(Unit) {
                // Runs the pending permission request once when this content enters composition;
                // nothing needs releasing on dispose.
                it?.invoke()
                onDispose { }
            }
            // The preview is only created after the camera permission is granted, so the camera
            // controller is never bound without it.
            if (it == null) { CameraPreview(onBarcodeDetected, enabled) }
        }
    }

}
