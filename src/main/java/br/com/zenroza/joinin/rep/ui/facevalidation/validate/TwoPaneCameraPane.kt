/*
 * Shows the camera side of a two-pane face validation screen, with the preview gated behind the
 * CAMERA permission. The scaffold hosts the permission helper, and the helper gives its content a
 * pending request or null. The preview is drawn only when that value is null. Photos it captures
 * go straight to onPhotoCaptured without any handling here.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.Manifest
import android.net.Uri

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.res.stringResource

import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.facevalidation.validate.components.CameraPreview
import br.com.zenroza.joinin.rep.util.defaultScaffoldContentWindowInsets
import br.com.zenroza.joinin.rep.util.EnsureRequiredPermission

/**
 * cameraEnabled only switches capture on the preview. The preview is still shown when it is false.
 */
internal class TwoPaneCameraPane(
    val onBack: () -> Unit,
    val onPhotoCaptured: (Uri) -> Unit,
    val cameraEnabled: Boolean
) {

    @Composable
    operator fun invoke() {
        val windowInsets = defaultScaffoldContentWindowInsets()

        JoinInScaffold(windowInsets = windowInsets) {
            // Dismissing the request and denying it both call onBack, so refusing the camera ends
            // the same way as the back action.
            EnsureRequiredPermission(
                requestTitle = stringResource(R.string.permission_needed),
                requestText = stringResource(R.string.face_validation_register_permission_msg),
                settingsTitle = stringResource(R.string.permission_needed),
                settingsText = stringResource(R.string.face_validation_register_permission_settings_msg),
                requestedPermissions = listOf(Manifest.permission.CAMERA),
                onDismissed = onBack,
                onDenied = onBack,
                content = { permissionIntent ->
                    // Asks for the permission once when a request is pending
                    DisposableEffect(Unit) {
                        // Keying the effect on Unit makes the request fire once when this content
                        // enters composition, not on every recomposition. A null intent does
                        // nothing.
                        permissionIntent?.invoke()
                        // There is nothing to release, so the dispose block is empty.
                        onDispose { }
                    }
                    if (permissionIntent == null) {
                        // This is reached only when no request is pending, so the preview never
                        // starts while a permission prompt is outstanding.
                        CameraPreview(
                            onPictureTaken = onPhotoCaptured,
                            captureEnabled = cameraEnabled
                        )
                    }
                }
            )
        }
    }

}
