package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import br.com.zenroza.joinin.rep.ui.identification.camera.components.CameraPreview

@Composable
fun SinglePaneCameraPreview(
    onBarcodeDetected: OnBarcodeDetected,
    enabled: Boolean = false,
    permissionRequest: (() -> Unit)? = null
) {

    // Keyed on Unit, so permissionRequest runs once when this enters composition, not again on
    // recomposition, and nothing is released on dispose.
    DisposableEffect(Unit) {
        permissionRequest?.invoke()
        onDispose { }
    }

    // A non-null permissionRequest means the preview is never shown; only the callback fires.
    if (permissionRequest != null) return

    CameraPreview(
        onBarcodeDetected = onBarcodeDetected,
        enabled = enabled
    )

}
