/*
 * Shows a full-screen front-camera preview and, after the user presses the button, takes a JPEG
 * picture as soon as a face analyzer reports a valid face. The press installs a FaceAnalyzer on
 * the shared LifecycleCameraController. Its valid-face callback saves the image to a temp file in
 * the cache directory and passes a content Uri to onPictureTaken. Its invalid-face callback shows
 * a warning dialog after a delay. retryEnabled, showAlert and canTakePicture tie the button, the
 * dialog and the capture callbacks together so that one press leads to at most one capture, and
 * devices without a front camera get a text message instead.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate.components

import android.content.pm.PackageManager
import android.net.Uri
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.view.LifecycleCameraController
import androidx.camera.view.PreviewView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLifecycleOwner
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.DialogProperties
import androidx.core.content.ContextCompat
import br.com.pelnovia.androidlibraries.misc.toContentUri
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ai.FaceAnalyzer
import java.io.File
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * captureEnabled lets the caller block captures without removing the analyzer: while it is false,
 * valid faces are only logged. onPictureTaken runs on the main thread with the Uri of the saved
 * file.
 */
@Composable
fun CameraPreview(onPictureTaken: (Uri) -> Unit, captureEnabled: Boolean) {

    val context = LocalContext.current
    val owner = LocalLifecycleOwner.current

    val scope = rememberCoroutineScope()

    // Queried once and remembered without keys, so the answer is fixed for as long as this
    // composable stays in the composition.
    val hasFrontCamera = remember {
        context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT)
    }

    if (hasFrontCamera) {

        // Remembered so the same selector instance is assigned to the controller, which only
        // happens in the view factory.
        val selector = remember {
            CameraSelector.Builder()
                .requireLensFacing(CameraSelector.LENS_FACING_FRONT)
                .build()
        }

        // The analyzer lambda is created once per button press and outlives recompositions, so it
        // reads the latest captureEnabled through this State instead of the value captured at
        // creation.
        val captureEnabledState: State<Boolean> = rememberUpdatedState(newValue = captureEnabled)

        // true while a new picture may be taken; cleared once a capture has been started
        var canTakePicture = remember { true }

        // Controls whether the button is enabled. A press sets it to false, and it becomes true
        // again after a save, a capture error or the dialog's OK button.
        val retryEnabled: MutableState<Boolean> = remember {
            mutableStateOf(value = true)
        }

        // Set by the delayed coroutine in onInvalidFace and cleared only by the dialog's OK
        // button.
        val showAlert: MutableState<Boolean> = remember {
            mutableStateOf(false)
        }

        // One controller for the whole lifetime of this composable; recreating it would lose the
        // lifecycle binding and the analyzer set on the last press.
        val controller: LifecycleCameraController = remember {
            LifecycleCameraController(context)
        }

        // The analyzer and the capture callbacks both use the main executor, so they run one at a
        // time on the UI thread and can write Compose state and the canTakePicture flag directly.
        val executor = remember {
            ContextCompat.getMainExecutor(context)
        }

        // onDismissRequest does nothing and back press is disabled, so OK is the only way out of
        // the dialog, and OK is also what re-enables the button.
        if (showAlert.value) {
            AlertDialog(
                onDismissRequest = {},
                confirmButton = {
                    Button(onClick = {
                        retryEnabled.value = true
                        showAlert.value = false
                    }) {
                        okButtonContent()
                    }
                },
                title = { warningTextContent() },
                text = { cantTakePictureTextContent() },
                properties = DialogProperties(dismissOnBackPress = false)
            )
        }

        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            // The factory runs only when the view is first created, so binding and camera settings
            // are applied once, not on every recomposition.
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { ctx ->
                    PreviewView(ctx).apply {
                        this.controller = controller
                        // Binding to the composition's lifecycle owner opens and closes the camera
                        // as that owner starts and stops.
                        controller.bindToLifecycle(owner)
                        scaleType = PreviewView.ScaleType.FILL_CENTER
                        controller.cameraSelector = selector
                        // cameraInfo can still be null here; null != true, so the code then falls
                        // back to minimize latency.
                        controller.imageCaptureMode = if (controller.cameraInfo?.isZslSupported == true) {
                            ImageCapture.CAPTURE_MODE_ZERO_SHUTTER_LAG
                        } else {
                            ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY
                        }
                        controller.isPinchToZoomEnabled = false
                        // Frames that arrive while the analyzer is busy are dropped, and only the
                        // newest one waits, so face checks don't fall behind the preview.
                        controller.imageAnalysisBackpressureStrategy = ImageAnalysis.STRATEGY_KEEP_ONLY_LATEST
                    }
                }
            )

            // The system bar insets used as padding keep the button clear of the navigation bar,
            // since the preview fills the whole screen.
            Button(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(WindowInsets.systemBars.asPaddingValues())
                    .align(alignment = Alignment.BottomCenter),
                enabled = retryEnabled.value,
                onClick = {
                    retryEnabled.value = false

                    controller.setImageAnalysisAnalyzer(
                        executor,
                        FaceAnalyzer(
                            onValidFace = {
                                if (!captureEnabledState.value) {
                                    Timber.d("FaceDected Cant detect")
                                    return@FaceAnalyzer
                                }

                                if (!canTakePicture) {
                                    Timber.d("FaceDected Picture already taken!")
                                    return@FaceAnalyzer
                                }

                                val file: File = File.createTempFile("img", ".jpg", context.cacheDir)

                                val outputFileOptions = ImageCapture.OutputFileOptions.Builder(file)
                                    .build()

                                controller.takePicture(
                                    outputFileOptions,
                                    ContextCompat.getMainExecutor(context),
                                    object : ImageCapture.OnImageSavedCallback {
                                        // Runs on the main executor. The analyzer set on the last
                                        // press is removed, so only a new press starts another
                                        // capture; the button is re-enabled and the flag reset.
                                        override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                                            // With the analyzer removed, no more face callbacks
                                            // arrive until the next press.
                                            controller.clearImageAnalysisAnalyzer()
                                            retryEnabled.value = true

                                            val uri = file.toContentUri(context)
                                            onPictureTaken(uri)
                                            Timber.d("FaceDected onPicturetake")
                                            canTakePicture = true
                                        }

                                        // On failure the analyzer stays installed, so with
                                        // canTakePicture reset, the next valid face can trigger
                                        // another capture without a new press.
                                        override fun onError(exception: ImageCaptureException) {
                                            exception.printStackTrace()
                                            Timber.d("FaceDected error na camerax")
                                            retryEnabled.value = true
                                            canTakePicture = true
                                        }
                                    },
                                )
                                canTakePicture = false
                            },
                            onInvalidFace = {
                                scope.launch {
                                    // The alert appears two seconds after FaceAnalyzer calls
                                    // onInvalidFace. The coroutine lives in the composition scope,
                                    // so it is cancelled if this composable leaves the composition
                                    // first.
                                    delay(timeMillis = 2000L)
                                    // Each invalid face schedules its own coroutine, so several
                                    // invalid frames lead to several writes of true, which still
                                    // show a single dialog.
                                    Timber.d("FaceDected delay")
                                    showAlert.value = true
                                }
                            }
                        )
                    )
                }
            ) {
                takePictureButtonContent()
            }
        }
    } else {
        // Fallback when PackageManager reports no front camera; no controller or analyzer is
        // created in this branch.
        Box(
            modifier = Modifier.fillMaxSize(),
            contentAlignment = Alignment.Center
        ) {
            Text(text = stringResource(id = R.string.no_front_camera_msg))
        }
    }
}

/**
 * The dialog title, kept as a private composable lambda like the other text contents below.
 */
private val warningTextContent: @Composable () -> Unit = content@{
    Text(text = stringResource(R.string.warning))
}

/**
 * Content for the dialog's confirm button; the RowScope receiver matches Button's content slot.
 */
private val okButtonContent: @Composable RowScope.() -> Unit = content@{
    Text(text = stringResource(R.string.ok))
}

private val cantTakePictureTextContent: @Composable () -> Unit = content@{
    Text(text = stringResource(R.string.cant_take_picture_description))
}

/**
 * The label is kept to one line with an ellipsis so a long translation does not grow the
 * full-width button.
 */
private val takePictureButtonContent: @Composable RowScope.() -> Unit = content@{
    Text(
        text = stringResource(R.string.take_picture),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1
    )
}
