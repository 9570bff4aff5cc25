package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.net.Uri
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.graphics.Color
import br.com.zenroza.joinin.rep.ui.common.components.navigation.InsetSmallTopAppBar
import br.com.zenroza.joinin.rep.ui.destinations.ClockInSuccessScreenDestination
import br.com.zenroza.joinin.rep.ui.facevalidation.validate.components.CameraPreview
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import androidx.navigation.NavController

@Composable
fun SinglePaneTopBar(
    showNavigation: Boolean,
    onNavigateUp: () -> Unit,
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit
) {
    // The container uses the same colour whether scrolled or not, so scrolling never changes the
    // bar background.
    InsetSmallTopAppBar(
        title = title,
        subtitle = null,
        navigationIcon = navigationIcon,
        colors =
            TopAppBarDefaults.c(
                containerColor = Color.f,
                scrolledContainerColor = Color.f,
                navigationIconContentColor = Color.c,
                titleContentColor = Color.c,
                actionIconContentColor = Color.c),
        applyInsets = true,
        showNavigation = showNavigation,
        onNavigateUp = { onNavigateUp() })
}

@Composable
fun CameraPreviewEffect(pendingAction: (() -> Unit)?, onUriSelected: (Uri) -> Unit, isExternal: Boolean) {
    // Keyed on Unit, so the pending action runs once when this enters composition, not on each
    // recomposition.
    DisposableEffect(Unit) {
        pendingAction?.invoke()
        onDispose {}
    }
    // The camera is only shown while no action is pending
    if (pendingAction == null) {
        // Skipped while an action is pending; the preview appears only once the caller clears it
        // to null.
        CameraPreview(
            onUriSelected = onUriSelected,
            isExternal = isExternal)
    }
}

suspend fun collectClockInSuccess(
    model: FaceValidationViewModel,
    navigator: DestinationsNavigator,
    ctrl: NavController
) {
    model.clockInSuccessEvent.collect {
        // A new event navigates each time the flow emits; collection runs until the calling
        // coroutine is cancelled.
        navigator.navigate(ClockInSuccessScreenDestination, true) {
            // The current route is popped inclusively so back does not return here; if there is no
            // current entry, nothing is popped.
            ctrl.j()?.destination?.route?.let {
                popUpTo(it) {
                    inclusive = true
                }
            }
        }
    }
}
