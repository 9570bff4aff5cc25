package br.com.zenroza.joinin.rep.ui.identification.camera

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect

import br.com.zenroza.joinin.rep.ui.identification.camera.components.CameraPreview

@Composable
fun SinglePaneCameraPreview(
    onCapture: OnCaptureImageType,
    isFrontCamera: Boolean = false,
    onDisposed: (() -> Unit)? = null
) {

    // Keyed on Unit, so onDisposed runs once when this enters composition, not again on
    // recomposition, and nothing is released on dispose.
    DisposableEffect(Unit) {
        onDisposed?.invoke()
        onDispose { }
    }

    // A non-null onDisposed means the preview is never shown; only the callback fires.
    if (onDisposed != null) return

    CameraPreview(
        onBarcodeDetected = onCapture,
        enabled = isFrontCamera
    )

}
