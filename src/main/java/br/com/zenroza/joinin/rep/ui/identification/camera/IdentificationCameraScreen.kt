/*
 * Builds the screen where a user is identified by scanning a barcode with the camera, in either a
 * single-pane or a two-pane layout. The entry composable gathers loading, error and access state
 * from its view model and from MainViewModel, then passes them as plain values to
 * IdentificationCameraScreen, which picks a layout by window size. A scanned code travels up
 * through onBarcodeDetected, is held in pendingCode, and starts the location permission flow; the
 * view model's identifyUser runs only from the permission action, after which the code is cleared.
 * Until the main view model reports a non-null access, no UI is composed. Error messages appear in
 * a dialog whose dismissal goes back through ClearActionErrorAction.
 */
package br.com.zenroza.joinin.rep.ui.identification.camera

import android.Manifest
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CornerSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.DrawerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.ui.common.LayoutMode
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.components.common.LoadingIndicatorOrTopBar
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import br.com.zenroza.joinin.rep.util.RequirePermission
import br.com.zenroza.joinin.rep.util.defaultScaffoldContentWindowInsets
import br.com.zenroza.joinin.rep.util.defaultScaffoldWindowInsetPadding
import br.com.zenroza.joinin.rep.util.rememberLayoutMode
import com.google.accompanist.adaptive.HorizontalTwoPaneStrategy
import com.google.accompanist.adaptive.TwoPane
import com.ramcosta.composedestinations.annotation.Destination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import org.koin.androidx.compose.koinViewModel

/**
 * Connects the view models to the stateless screen. It also starts one long-lived collector that
 * reacts to identified users and navigates, so the screen body itself never navigates after a
 * scan.
 */
@Destination
@Composable
fun IdentificationCameraScreenWithViewModel(
    navigator: DestinationsNavigator,
    navController: NavController,
    mainViewModel: MainViewModel,
    windowSize: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    model: IdentificationCameraViewModel = koinViewModel(),
) {
    // Collected with lifecycle awareness, so the flows are only observed while the lifecycle is at
    // least STARTED; isLoading drives both the progress panel and previewEnabled.
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val errorText by model.errors.collectAsStateWithLifecycle()
    // Held as a State object rather than read through by, so the State itself can be handed to
    // collectIdentifiedUsers below, while composition reads its value separately.
    val repAccessState = mainViewModel.repAccessState.collectAsStateWithLifecycle()

    // Keyed on Unit, so the collector starts once when this composable enters composition and is
    // cancelled when it leaves; recompositions from new loading or error values do not restart it.
    LaunchedEffect(Unit) {
        // Each identified user goes to success, or to face validation when the access requires it.
        collectIdentifiedUsers(model, navigator, repAccessState)
    }

    // Code read by the camera, kept until the location permission is granted
    val pendingCode = remember { mutableStateOf<String?>(null) }
    // Reading value here subscribes this composable to access changes, so a null-to-non-null
    // change recomposes it and shows the screen.
    val repAccess = repAccessState.value

    // The lambda parameter shadows the outer val with a non-null RepPAccess, which both
    // identifyUser and the screen need. For example, if a badge reads "A1", onBarcodeDetected
    // stores "A1" in pendingCode and calls the permission callback; when action runs,
    // identifyUser("A1", repAccess) is called.
    repAccess?.let { repAccess ->
        RequirePermission(
            requestTitle = stringResource(id = R.string.permission_needed),
            requestText = stringResource(id = R.string.my_journey_location_required_msg),
            settingsTitle = stringResource(id = R.string.permission_needed),
            settingsText = stringResource(id = R.string.my_journey_location_required_settings_msg),
            requestedPermissions = listOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            action = {
                // Called when permission is granted
                pendingCode.value?.let { code ->
                    model.identifyUser(code, repAccess)
                    // Clearing after the hand-off means a later run of action, with no new scan,
                    // finds null and identifies nobody a second time.
                    pendingCode.value = null
                }
            }
        ) { callback ->
            IdentificationCameraScreen(
                navigator = navigator,
                controller = navController,
                windowSizeClass = windowSize,
                displayFeatures = displayFeatures,
                args = model.args,
                access = repAccess,
                isClocking = isLoading,
                requiresFacialId = repAccess.requiresFacialId,
                forceClockingIn = model.identified.value,
                errorMessage = errorText,
                onErrorDismiss = ClearActionErrorAction(model),
                previewEnabled = !isLoading && (errorText == null || errorText.isNullOrBlank()),
                onBarcodeDetected = { code ->
                    pendingCode.value = code
                    callback()
                }
            )
        }
    }
}

/**
 * Full-screen layout: the camera preview fills the screen, and the controls sit as a sheet over
 * its bottom edge under a transparent top bar.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SinglePaneContent(
    method: IdentificationMethod,
    isClocking: Boolean,
    requiresFacialId: Boolean,
    forceClockingIn: Boolean,
    showAppBarIcons: Boolean,
    previewEnabled: Boolean,
    buttonText: String,
    onButtonClick: () -> Unit = {},
    onPermissionDenied: () -> Unit = {},
    onBarcodeDetected: (String) -> Unit = {},
) {
    // The top bar turns into a loading indicator only while clocking with facial ID required; in
    // that case the bottom panel keeps showing the prompt unless forceClockingIn is set.
    // Navigating up reuses onPermissionDenied, which the caller wires to navigateUp.
    JoinInScaffold(
        modifier = Modifier.defaultScaffoldWindowInsetPadding(),
        topBar = {
            LoadingIndicatorOrTopBar(
                isLoading = isClocking && requiresFacialId,
                showAppBarIcons = showAppBarIcons,
                colors = TopAppBarDefaults.topAppBarColors(
                    containerColor = Color.Transparent,
                    scrolledContainerColor = Color.Transparent,
                    navigationIconContentColor = Color.White,
                    titleContentColor = Color.White,
                    actionIconContentColor = Color.White
                ),
                allowBackNavigation = true,
                onNavigateUp = onPermissionDenied,
            )
        },
        windowInsets = defaultScaffoldContentWindowInsets()
    ) { innerPadding ->
        val layoutDirection = LocalLayoutDirection.current
        // Box draws its children in order, so the preview is at the back, the gradient scrim
        // covers its top, and the control panel is drawn last, on top of both.
        Box(modifier = Modifier.fillMaxSize()) {
            // The camera permission is asked for; if it is denied, the screen navigates up
            // instead of showing a preview without a camera. The preview only reports barcodes
            // while enabled. Enabled is false during loading or while an error is shown, which
            // stops repeated scans of the same code.
            IdentificationCameraPermissionContent(
                onPermissionDenied = onPermissionDenied,
                enabled = previewEnabled,
                onBarcodeDetected = onBarcodeDetected
            )(innerPadding)

            // Dark scrim behind the status bar and top bar
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(
                        WindowInsets.statusBars.asPaddingValues(LocalDensity.current).calculateTopPadding() + 80.dp
                    )
                    .align(Alignment.TopCenter)
                    .background(Brush.verticalGradient(listOf(Color(0x8C000000), Color.Transparent)))
            )

            // Modifier order sets where the color goes: side insets are applied before the
            // background, so the panel is inset horizontally, while the bottom inset comes after
            // it, so the panel color extends under the navigation bar. The 24.dp padding then
            // spaces the content, and animateContentSize animates the height change between the
            // prompt and the progress state.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.BottomCenter)
                    .padding(
                        start = innerPadding.calculateStartPadding(layoutDirection),
                        end = innerPadding.calculateEndPadding(layoutDirection)
                    )
                    .background(
                        DrawerDefaults.containerColor.copy(alpha = 0.88f),
                        MaterialTheme.shapes.extraLarge.copy(
                            bottomEnd = CornerSize(0.dp),
                            bottomStart = CornerSize(0.dp)
                        )
                    )
                    .padding(bottom = innerPadding.calculateBottomPadding())
                    .padding(24.dp)
                    .animateContentSize(),
                verticalArrangement = Arrangement.Center,
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // Kotlin's && binds tighter than ||, so this reads as (clocking and no facial ID
                // required) or forceClockingIn. The scanning flag alone shows the progress state
                // even when facial ID is required.
                if (isClocking && !requiresFacialId || forceClockingIn) {
                    // Progress state: a title, a "please wait" line and an indeterminate progress
                    // bar. There is no button here, so the user cannot switch method while
                    // clocking.
                    Text(
                        text = stringResource(R.string.clocking_in),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    Text(
                        text = stringResource(R.string.please_wait_ellipsis),
                        modifier = Modifier
                            .padding(top = 8.dp)
                            .fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.bodyLarge
                    )
                    Spacer(Modifier.height(24.dp))
                    LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                } else {
                    // Prompt text follows args.mode: BADGE asks for the badge, and any other
                    // method asks for the registration.
                    Text(
                        text = if (method == IdentificationMethod.BADGE) stringResource(R.string.show_badge_to_continue) else stringResource(
                            R.string.show_registration_to_continue
                        ),
                        modifier = Modifier.fillMaxWidth(),
                        textAlign = TextAlign.Center,
                        style = MaterialTheme.typography.headlineSmall
                    )
                    // Pressing the button calls onButtonClick, which the caller sets to the
                    // navigation to the alternative identification method. The label is worked out
                    // by the caller.
                    Spacer(Modifier.height(64.dp))
                    Button(onClick = onButtonClick, modifier = Modifier.fillMaxWidth()) {
                        Text(buttonText)
                    }
                }
            }
        }
    }
}

/**
 * Side-by-side layout for larger windows: the controls sit in the first pane and the camera
 * preview in the second. The preview is not under the controls here, so the top bar uses default
 * colors and there is no scrim.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoPaneContent(
    method: IdentificationMethod,
    isClocking: Boolean,
    requiresFacialId: Boolean,
    forceClockingIn: Boolean,
    showAppBarIcons: Boolean,
    previewEnabled: Boolean,
    displayFeatures: List<DisplayFeature>,
    buttonText: String,
    onButtonClick: () -> Unit = {},
    onPermissionDenied: () -> Unit = {},
    onBarcodeDetected: (String) -> Unit = {},
) {
    // splitFraction 0.5f gives each pane half the width when there is no fold. displayFeatures
    // lets TwoPane place the split along a hinge or fold when one is reported.
    TwoPane(
        modifier = Modifier.defaultScaffoldWindowInsetPadding(),
        first = {
            JoinInScaffold(
                topBar = {
                    LoadingIndicatorOrTopBar(
                        isLoading = isClocking && requiresFacialId,
                        showAppBarIcons = showAppBarIcons,
                        colors = TopAppBarDefaults.topAppBarColors(),
                        allowBackNavigation = true,
                        onNavigateUp = onPermissionDenied,
                    )
                },
                windowInsets = defaultScaffoldContentWindowInsets()
            ) { innerPadding ->
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(innerPadding)
                        .padding(24.dp)
                        .animateContentSize(),
                    verticalArrangement = Arrangement.Center,
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    // Same grouping as the single-pane layout: (isClocking && !requiresFacialId) ||
                    // forceClockingIn.
                    if (isClocking && !requiresFacialId || forceClockingIn) {
                        // Same progress content as the single-pane layout: title, wait message,
                        // spacer and indeterminate bar.
                        Text(
                            text = stringResource(R.string.clocking_in),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.headlineSmall
                        )
                        Text(
                            text = stringResource(R.string.please_wait_ellipsis),
                            modifier = Modifier
                                .padding(top = 8.dp)
                                .fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.bodyLarge
                        )
                        Spacer(Modifier.height(24.dp))
                        LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
                    } else {
                        // The prompt text depends on args.mode, while the button label below comes
                        // from access.identificationMethod.id. These are two separate sources, so
                        // they can disagree if the args and the access settings differ.
                        Text(
                            text = if (method == IdentificationMethod.BADGE) stringResource(R.string.show_badge_to_continue) else stringResource(
                                R.string.show_registration_to_continue
                            ),
                            modifier = Modifier.fillMaxWidth(),
                            textAlign = TextAlign.Center,
                            style = MaterialTheme.typography.headlineSmall
                        )
                        Spacer(Modifier.height(64.dp))
                        Button(onClick = onButtonClick, modifier = Modifier.fillMaxWidth()) {
                            Text(buttonText)
                        }
                    }
                }
            }
        },
        second = {
            JoinInScaffold(
                windowInsets = defaultScaffoldContentWindowInsets()
            ) { innerPadding ->
                IdentificationCameraPermissionContent(
                    onPermissionDenied = onPermissionDenied,
                    enabled = previewEnabled,
                    onBarcodeDetected = onBarcodeDetected
                )(innerPadding)
            }
        },
        strategy = HorizontalTwoPaneStrategy(splitFraction = 0.5f),
        displayFeatures = displayFeatures,
    )
}

/**
 * Stateless screen: it receives all state as parameters and reports scans, error dismissal and
 * navigation through callbacks or the navigator. It shows the error dialog and then delegates to
 * one of the two layouts.
 */
@Composable
fun IdentificationCameraScreen(
    navigator: DestinationsNavigator,
    controller: NavController,
    windowSizeClass: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    args: IdentificationArgs,
    access: RepPAccess,
    isClocking: Boolean,
    requiresFacialId: Boolean,
    forceClockingIn: Boolean,
    errorMessage: String?,
    onErrorDismiss: () -> Unit,
    previewEnabled: Boolean,
    onBarcodeDetected: (String) -> Unit = {},
) {
    // Only LayoutMode.SINGLE_PANE picks the single-pane layout; every other value produced by
    // rememberLayoutMode falls through to TwoPaneContent.
    val layout = windowSizeClass.rememberLayoutMode()
    // App bar icons are shown only when the NavController has a current back stack entry. The
    // remember is keyed on that entry, so the value is worked out again when the entry object
    // changes.
    val showAppBarIcons = remember(controller.currentBackStackEntry) {
        controller.currentBackStackEntry != null
    }

    // Show error dialog if needed
    if (!errorMessage.isNullOrBlank()) {
        // Shown whenever the message is non-blank. Tapping outside, pressing back and pressing OK
        // all call onErrorDismiss; the entry composable also disables the preview while the error
        // is set, so no new scans arrive behind the dialog.
        AlertDialog(
            onDismissRequest = onErrorDismiss,
            confirmButton = {
                TextButton(onClick = onErrorDismiss) {
                    Text(stringResource(R.string.ok))
                }
            },
            title = { Text(stringResource(R.string.error)) },
            text = { Text(errorMessage) }
        )
    }

    // An identification method id of 1 picks the badge-code label; every other id picks the
    // registration label.
    val buttonTextId = remember(access.identificationMethod) {
        if (access.identificationMethod.id == 1) R.string.type_badge_code else R.string.type_registration
    }

    // The value built from the access and the navigator is used as the click handler of the
    // alternative-method button in both layouts.
    val onNavigateAlternativeMethod = NavigateToAlternativeMethod(access, navigator)

    // Both branches get the same callbacks. A denied camera permission and the top-bar back action
    // both call navigator.navigateUp(), leaving this screen.
    when (layout) {
        LayoutMode.SINGLE_PANE -> {
            SinglePaneContent(
                method = args.mode,
                isClocking = isClocking,
                requiresFacialId = requiresFacialId,
                forceClockingIn = forceClockingIn,
                showAppBarIcons = showAppBarIcons,
                previewEnabled = previewEnabled,
                buttonText = stringResource(id = buttonTextId),
                onButtonClick = onNavigateAlternativeMethod,
                onPermissionDenied = { navigator.navigateUp() },
                onBarcodeDetected = onBarcodeDetected
            )
        }

        else -> {
            // The button label is resolved with stringResource on each composition from the
            // remembered id, so it follows configuration changes such as the locale, just as the
            // single-pane branch does.
            TwoPaneContent(
                method = args.mode,
                isClocking = isClocking,
                requiresFacialId = requiresFacialId,
                forceClockingIn = forceClockingIn,
                showAppBarIcons = showAppBarIcons,
                previewEnabled = previewEnabled,
                displayFeatures = displayFeatures,
                buttonText = stringResource(id = buttonTextId),
                onButtonClick = onNavigateAlternativeMethod,
                onPermissionDenied = { navigator.navigateUp() },
                onBarcodeDetected = onBarcodeDetected
            )
        }
    }
}
