/*
 * Gates Compose UI on Android runtime permissions using Accompanist's multiple-permissions state,
 * choosing between launching the system prompt, showing a rationale dialog, or showing a dialog
 * that leads to the app's settings screen. EnsureRequiredPermission and RequirePermission run the
 * same flow on four flags saved with rememberSaveable: requestedOnce, lock, requestVisible and
 * settingsVisible. The permission result callback sets requestedOnce, which restarts a
 * LaunchedEffect that can open one dialog after that first result. The content lambda receives a
 * callback that launches the request on the first tap and reopens a dialog on later taps.
 * RequiredPermissionContent draws whichever dialogs the flags ask for.
 */
package br.com.zenroza.joinin.rep.util

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.window.DialogProperties
import com.google.accompanist.permissions.ExperimentalPermissionsApi
import com.google.accompanist.permissions.PermissionStatus
import com.google.accompanist.permissions.rememberMultiplePermissionsState

/**
 * Same flow as [RequirePermission] without an action:
 * [content.requestPermission] is null when no
 * request is needed.
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun EnsureRequiredPermission(
    requestTitle: String,
    requestText: String,
    settingsTitle: String,
    settingsText: String,
    requestedPermissions: List<String>,
    requiredPermissions: List<String> = requestedPermissions,
    skipRequest: () -> Boolean = { false },
    onDismissed: () -> Unit = {},
    onDenied: () -> Unit = {},
    content: @Composable (requestPermission: (()->Unit)?) -> Unit,
) {
    // An empty list is rejected up front; requiredPermissions defaults to the same list, so by
    // default every requested permission is mandatory.
    if (requestedPermissions.isEmpty()) throw IllegalArgumentException("requestedPermissions cannot be empty")
    // Becomes true only inside the result callback; saving it keeps a configuration change from
    // treating the user as never asked.
    val requestedOnce = rememberSaveable { mutableStateOf(false) }
    // Limits the post-result effect to opening a dialog at most once while this saved state lives.
    val lock = rememberSaveable { mutableStateOf(false) }


    // The two visibility flags are cleared by every permission result and by each dialog button.
    val requestVisible = rememberSaveable { mutableStateOf(false) }
    val settingsVisible = rememberSaveable { mutableStateOf(false) }

    //Request Permission
    val permissionsState = rememberMultiplePermissionsState(
        permissions = requestedPermissions,
        onPermissionsResult = { gotPermissions ->
            if (
                gotPermissions.containsValue(false) &&
                gotPermissions.filterValues { it }.keys.containsAll(requiredPermissions).not()
            ) onDenied()
            requestVisible.value = false
            settingsVisible.value = false
            requestedOnce.value = true
        }
    )

    // Read on each composition, so a status change (a grant) recomposes with the current grants.
    val invokedPermissions = permissionsState.permissions
        .filter { it.status is PermissionStatus.Granted }
        .map { it.permission }


    //Effect when permission has denied or has see before.
    LaunchedEffect(requestedOnce.value) {
        // The effect also runs on first composition with requestedOnce false; this guard limits it
        // to the moment a first result has arrived and the lock is still open.
        if (requestedOnce.value && lock.value.not()) {
            // The first clause reduces to "not every requested permission is granted". On Android,
            // no rationale after a request usually means the system prompt will not appear again,
            // so the user is pointed to settings. This happens only while a required permission is
            // still missing.
            if ((!permissionsState.permissions.isNotEmpty() ||
                !permissionsState.permissions.all { it.status == PermissionStatus.Granted })
                  && permissionsState.shouldShowRationale.not()
                  && invokedPermissions.containsAll(requiredPermissions).not()
            )  {
                settingsVisible.value = true
            } else if (
                (permissionsState.shouldShowRationale ||
                        permissionsState.allPermissionsGranted.not()
                        ) && invokedPermissions.containsAll(requiredPermissions).not()
            ) {
                // A rationale is available, or some permissions remain ungranted, so the in-app
                // request dialog offers to ask again.
                requestVisible.value = true
            }
            // Set even when neither branch fired, so a later result cannot reopen a dialog through
            // this effect.
            lock.value = true
        }
    }

    // Example: requested [CAMERA, LOCATION], required [CAMERA], with only CAMERA granted.
    // allPermissionsGranted is false but the required set is covered, so the else branch passes
    // null and the content treats the permission as satisfied.
    if (
        permissionsState.allPermissionsGranted.not() &&
        requiredPermissions.isNotEmpty() &&
        invokedPermissions.containsAll(requiredPermissions).not() &&
        skipRequest().not()
    ) {
        // The callback is evaluated when the content invokes it, so it reads the state as it
        // stands at the time of the tap.
        content {
            if (permissionsState.allPermissionsGranted.not() &&
                requestedOnce.value.not()
            ) {
                // Before any result, the first tap goes straight to the system prompt with no
                // in-app dialog.
                permissionsState.launchMultiplePermissionRequest()
            } else {
                // Same decision as the effect but with no lock, so each later tap can reopen the
                // settings or request dialog.
                if (
                    (!permissionsState.permissions.isNotEmpty() ||
                    !permissionsState.permissions.all { it.status == PermissionStatus.Granted })
                          && permissionsState.shouldShowRationale.not()
                          && invokedPermissions.containsAll(requiredPermissions).not()
                )  {
                    settingsVisible.value = true
                } else if (
                    (permissionsState.shouldShowRationale ||
                            permissionsState.allPermissionsGranted.not()
                            ) && invokedPermissions.containsAll(requiredPermissions).not()
                ) {
                    requestVisible.value = true
                }
            }
        }
    } else {
        // A null callback tells the content there is nothing to request: the required permissions
        // are held, none are required, or skipRequest returned true.
        content.invoke(null)
    }

    //dialogs
    if(requestVisible.value || settingsVisible.value){
        // Drawn after content so the dialog overlays it; the dialog callbacks only change the
        // flags held here.
        RequiredPermissionContent(
            requestTitle = requestTitle,
            requestText = requestText,
            settingsTitle = settingsTitle,
            settingsText = settingsText,
            showRequest = requestVisible.value,
            showSettings = settingsVisible.value,
            onRequest = { permissionsState.launchMultiplePermissionRequest() },
            onDismiss = { settingsVisible.value = false ; requestVisible.value = false },
            onNotNow = { settingsVisible.value = false ; requestVisible.value = false ; onDismissed() },
        )
    }
}


/**
 * Centralized function to deal with
 * required permissions.
 *
 * Handle permission request
 * with mandatory and optional permissions
 *
 * Request dialog and settings dialog
 *
 * Check if permission is denied or granted
 * to properly request permission or open
 * settings dialog
 *
 * [requestedPermissions] its all the permissions
 * needed to be hidden or shown in the app.
 *
 * [requiredPermissions] its the permissions
 * strict needed to show the app
 *
 * [skipRequest] only request if it returns
 * false.
 *
 * [onDenied] it is called when a request result
 * leaves required permissions denied
 *
 * [content.requestPermission] it will re-invoke
 * the prompt to request permissions in some cases
 *
 * [onDismissed] it is called when the request
 * dialog is answered with "not now"
 *
 * [content.requestPermission] is [action] if all
 * [requiredPermissions] were granted or the request is skipped
 *
 * [action] it is called when a request result grants
 * all required permissions
 */
@OptIn(ExperimentalPermissionsApi::class)
@Composable
fun RequirePermission(
    requestTitle: String,
    requestText: String,
    settingsTitle: String,
    settingsText: String,
    requestedPermissions: List<String>,
    requiredPermissions: List<String> = requestedPermissions,
    skipRequest: () -> Boolean = { false },
    action: () -> Unit,
    onDismissed: () -> Unit = {},
    onDenied: () -> Unit = {},
    content: @Composable (requestPermission: ()->Unit) -> Unit,
) {
    // Same checks and saved flags as EnsureRequiredPermission; the difference lies in how action
    // is run.
    if (requestedPermissions.isEmpty()) throw IllegalArgumentException("requestedPermissions cannot be empty")
    val requestedOnce = rememberSaveable { mutableStateOf(false) }
    // Besides blocking repeat dialogs, this lock is also set by a successful result, which keeps
    // the effect from opening a dialog after success.
    val lock = rememberSaveable { mutableStateOf(false) }


    // Cleared by each result and each dialog button, as in the variant without an action.
    val requestVisible = rememberSaveable { mutableStateOf(false) }
    val settingsVisible = rememberSaveable { mutableStateOf(false) }

    //Request Permission
    val permissionsState = rememberMultiplePermissionsState(
        permissions = requestedPermissions,
        onPermissionsResult = { gotPermissions ->
            if (
                gotPermissions.containsValue(false) &&
                requiredPermissions.isNotEmpty() &&
                gotPermissions.filterValues { it }.keys.containsAll(requiredPermissions).not()
            ) onDenied()
            else {
                // Reached when nothing was denied, when requiredPermissions is empty, or when
                // every required permission was granted. Example: required empty and all denied
                // still runs action.
                action()
                // Closes the effect's guard, so the recomposition caused by requestedOnce turning
                // true shows no dialog.
                lock.value = true
            }
            requestVisible.value = false
            settingsVisible.value = false
            requestedOnce.value = true
        }
    )

    // Read on each composition, so grants made after the first composition appear here too.
    val invokedPermissions = permissionsState.permissions
        .filter { it.status is PermissionStatus.Granted }
        .map { it.permission }


    //Effect when permission has denied or has see before.
    LaunchedEffect(requestedOnce.value) {
        // Runs only after a failed first result, because a successful result has already set the
        // lock.
        if (requestedOnce.value && lock.value.not()) {
            if ((!permissionsState.permissions.isNotEmpty() ||
                !permissionsState.permissions.all { it.status == PermissionStatus.Granted })
                  && permissionsState.shouldShowRationale.not()
                  && invokedPermissions.containsAll(requiredPermissions).not()
            )  {
                // Settings path: the required permissions are missing and the system is not
                // offering a rationale.
                settingsVisible.value = true
            } else if (
                (permissionsState.shouldShowRationale ||
                        permissionsState.allPermissionsGranted.not()
                        ) && invokedPermissions.containsAll(requiredPermissions).not()
            ) {
                // Rationale or partial grant: reopen the in-app request dialog.
                requestVisible.value = true
            }
            lock.value = true
        }
    }

    // When this is false, content receives action itself, so a tap runs it directly without asking
    // for anything.
    if (
        permissionsState.allPermissionsGranted.not() &&
        requiredPermissions.isNotEmpty() &&
        invokedPermissions.containsAll(requiredPermissions).not() &&
        skipRequest().not()
    ) {
        // While requirements are unmet, the callback asks for permissions instead of running
        // action; action then runs from the result callback.
        content {
            if (permissionsState.allPermissionsGranted.not() &&
                requestedOnce.value.not()
            ) {
                // First tap before any result opens the system prompt directly.
                permissionsState.launchMultiplePermissionRequest()
            } else {
                // Repeats the effect's choice without the lock, so repeated taps keep offering a
                // dialog.
                if (
                    (!permissionsState.permissions.isNotEmpty() ||
                    !permissionsState.permissions.all { it.status == PermissionStatus.Granted })
                          && permissionsState.shouldShowRationale.not()
                          && invokedPermissions.containsAll(requiredPermissions).not()
                )  {
                    settingsVisible.value = true
                } else if (
                    (permissionsState.shouldShowRationale ||
                            permissionsState.allPermissionsGranted.not()
                            ) && invokedPermissions.containsAll(requiredPermissions).not()
                ) {
                    requestVisible.value = true
                }
            }
        }
    } else {
        // Permissions are satisfied or skipped, so the action is passed through unchanged.
        content.invoke(action)
    }

    //dialogs
    if(requestVisible.value || settingsVisible.value){
        // The request dialog's confirm button relaunches the system prompt; its result then hides
        // both dialogs.
        RequiredPermissionContent(
            requestTitle = requestTitle,
            requestText = requestText,
            settingsTitle = settingsTitle,
            settingsText = settingsText,
            showRequest = requestVisible.value,
            showSettings = settingsVisible.value,
            onRequest = { permissionsState.launchMultiplePermissionRequest() },
            onDismiss = { settingsVisible.value = false ; requestVisible.value = false },
            onNotNow = { settingsVisible.value = false ; requestVisible.value = false ; onDismissed() },
        )
    }
}

/**
 * Shows up to two alert dialogs selected by the flags. The request dialog treats an outside tap or
 * back press as "not now", which calls onNotNow. The settings dialog only hides on those gestures.
 */
@Composable
@ExperimentalPermissionsApi
fun RequiredPermissionContent(
    requestTitle: String,
    requestText: String,
    settingsTitle: String,
    settingsText: String,
    showRequest: Boolean,
    showSettings: Boolean,
    onRequest: () -> Unit,
    onDismiss: () -> Unit,
    onNotNow: () -> Unit,
) {

    // Confirm launches the prompt and then hides the dialog right away rather than waiting for the
    // result.
    if(showRequest) {
        AlertDialog(
            onDismissRequest = onNotNow,
            confirmButton = {
                Button(onClick = {
                    onRequest()
                    onDismiss()
                }, content = requestDialogConfirmText)
            },
            dismissButton = {
                Button(onClick = onNotNow, content = requestDialogDismissText)
            },
            title = { Text(requestTitle) },
            text = { Text(requestText) },

            properties = DialogProperties(dismissOnBackPress = true)
        )
    }
    // Confirm opens the system app-details screen for this package; the grant is seen on a later
    // recomposition.
    if (showSettings) {
        // The context is read during composition because the click lambda cannot read composition
        // locals itself.
        val context = LocalContext.current
        // Back press or an outside tap uses onDismiss, so onDismissed is not called from this
        // dialog.
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {
                Button(onClick = {
                    val intent = Intent(
                        Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", context.packageName, null)
                    )
                    context.startActivity(intent)
                    onDismiss()
                }, content = settingsDialogConfirmText)
            },
            dismissButton = {
                Button(onClick = onDismiss, content = settingsDialogDismissText)
            },
            title = { Text(settingsTitle) },
            text = { Text(settingsText) },

            properties = DialogProperties(dismissOnBackPress = true)
        )
    }

}
