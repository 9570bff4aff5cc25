/*
 * Shows a front-camera preview that scans barcodes and hands accepted values to the caller, or a
 * centered message when the device reports no front camera. A LifecycleCameraController bound to
 * the current lifecycle owner drives the preview and runs BarcodeAnalyzer on the main executor,
 * keeping only the latest frame. Detections pass a gate made of two state holders: a readiness
 * flag that turns true 4000 ms after the preview is composed or enabled changes, and the current
 * enabled flag.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera.components

import android.content.pm.PackageManager
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ai.BarcodeAnalyzer
import kotlinx.coroutines.delay

@Composable
fun CameraPreview(onBarcodeDetected: (String) -> Unit, enabled: Boolean) {
    val context = LocalContext.current
    val lifecycleOwner = LocalLifecycleOwner.current

    // Checked once while this composable stays in the composition; without a front camera only the
    // text message is shown and no camera is bound.
    val hasFrontCamera = remember {
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    if (hasFrontCamera) {
        val cameraSelector = remember {
            CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                .build()
        }

        // Keyed on enabled, so every change of the enabled flag resets readiness and restarts
        // the 4000 ms wait.
        val isReady = remember(enabled) { mutableStateOf(false) }

        // Detections are ignored until this delay has passed
        LaunchedEffect(enabled, isReady.value) {
            // The effect restarts when isReady flips to true, and this check makes that second run
            // end without waiting again.
            if (!isReady.value) {
                delay(4000)
                isReady.value = true
            }
        }
        // The factory lambda runs once, so the analyzer reads these holders instead of captured
        // values; rememberUpdatedState keeps them at the latest isReady and enabled on each
        // recomposition.
        val isReadyState = rememberUpdatedState(isReady.value)
        val enabledState = rememberUpdatedState(enabled)
        // No update block is given, so the controller and analyzer are configured only when the
        // view is created; later changes reach the analyzer only through the holders above.
        AndroidView(
            factory = { ctx ->
                val cameraController = LifecycleCameraController(context)
                val previewView = PreviewView(ctx)
                val executor = ContextCompat.getMainExecutor(ctx)
                previewView.controller = cameraController
                cameraController.bindToLifecycle(lifecycleOwner)
                previewView.scaleType = PreviewView.ScaleType.FILL_CENTER
                cameraController.cameraSelector = cameraSelector
                cameraController.imageCaptureFlashMode =
                    if (cameraController.cameraInfo?.hasFlashUnit() == true) ImageCapture.FLASH_MODE_OFF
                    else ImageCapture.FLASH_MODE_ON
                cameraController.isPinchToZoomEnabled = false
                cameraController.imageAnalysisBackpressureStrategy = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
                cameraController.setImageAnalysisAnalyzer(
                    executor,
                    BarcodeAnalyzer { barcode ->
                        // A barcode is forwarded only after the wait has passed and while
                        // enabled is true; any other detection is dropped.
                        if (isReadyState.value && enabledState.value) {
                            // Forwarding is not switched off after a hit, so later detections that
                            // pass the gate also reach onBarcodeDetected.
                            onBarcodeDetected(barcode)
                        }
                    }
                )
                previewView
            },
            modifier = Modifier.fillMaxSize()
        )

    } else {
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(stringResource(R.string.no_front_camera_msg))
        }
    }
}
