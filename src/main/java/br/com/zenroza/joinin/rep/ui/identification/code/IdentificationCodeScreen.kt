/*
 * Shows the screen where an employee types a registration or badge code to clock in.
 * IdentificationCodeScreenWithViewModel collects loading, error and access state. It composes
 * nothing until MainViewModel supplies the REP access config, and it wraps the screen in a
 * fine-location permission gate whose callback becomes onSubmit, so the typed code reaches
 * identifyUser through the gate's action. A launched effect routes each identified user onward.
 * IdentificationCodeScreen shows any error dialog and picks a one- or two-pane layout from the
 * window size class. Both layouts show either a progress state or the code form with a button that
 * switches to the camera.
 */
package br.com.zenroza.joinin.rep.ui.identification.code

import android.Manifest
import androidx.compose.animation.animateContentSize
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.window.layout.DisplayFeature
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.common.LayoutMode
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.components.common.LoadingIndicatorOrTopBar
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCameraScreenDestination
import br.com.zenroza.joinin.rep.ui.identification.IdentificationArgs
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.identification.code.components.IdentificationCodeInput
import br.com.zenroza.joinin.rep.ui.main.MainViewModel
import br.com.zenroza.joinin.rep.util.RequirePermission
import br.com.zenroza.joinin.rep.util.defaultScaffoldContentWindowInsets
import br.com.zenroza.joinin.rep.util.defaultScaffoldWindowInsetPadding
import br.com.zenroza.joinin.rep.util.rememberLayoutMode
import com.google.accompanist.adaptive.HorizontalTwoPaneStrategy
import com.google.accompanist.adaptive.TwoPane
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import org.koin.androidx.compose.koinViewModel

/**
 * Entry point: this collects the view-model and access state and requests location before
 * submitting the typed code.
 */
@Composable
fun IdentificationCodeScreenWithViewModel(
    navigator: DestinationsNavigator,
    navController: NavController,
    mainViewModel: MainViewModel,
    windowSizeClass: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    model: IdentificationCodeViewModel = koinViewModel(),
) {
    // These values are collected with the lifecycle, so they stop updating while the screen is
    // below STARTED and pick up the latest value when it returns.
    val isLoading by model.isLoading.collectAsStateWithLifecycle()
    val actionError by model.actionError.collectAsStateWithLifecycle()
    // This is kept as a State object rather than a delegated value, so the effect holding it can
    // read the current access config whenever it needs it, not only the value at launch.
    val repAccessState = mainViewModel.repAccessState.collectAsStateWithLifecycle()

    // Routes each identified user to face validation or to the success screen.
    LaunchedEffect(Unit) {
        // Keyed on Unit, this starts once when the screen enters composition, and its coroutine is
        // cancelled when the screen leaves; recomposition does not restart it.
        IdentifiedUsersEffect(model, navigator, repAccessState).invoke(this)
    }

    // Nothing is composed while the access config is null, as on the camera screen.
    repAccessState.value?.let { repAccess ->
        RequirePermission(
            requestTitle = stringResource(id = R.string.permission_needed),
            requestText = stringResource(id = R.string.my_journey_location_required_msg),
            settingsTitle = stringResource(id = R.string.permission_needed),
            settingsText = stringResource(id = R.string.my_journey_location_required_settings_msg),
            requestedPermissions = listOf(
                Manifest.permission.ACCESS_FINE_LOCATION
            ),
            // Called when permission is granted: the code typed so far is sent.
            action = { model.identifyUser(model.code.value, repAccess) }
        ) { callback ->
            IdentificationCodeScreen(
                navigator = navigator,
                controller = navController,
                windowSizeClass = windowSizeClass,
                displayFeatures = displayFeatures,
                args = model.args,
                code = model.code.value,
                isLoading = isLoading,
                requiresFacialId = repAccess.requiresFacialId,
                isClockedIn = model.identified.value,
                errorMessage = actionError,
                onErrorDismiss = remember(model) { ClearActionErrorCallback(model) },
                onCodeChange = remember(model) { CodeInputHandler(model) },
                onSubmit = callback
            )
        }
    }
}

/**
 * Lays the whole screen out in one column. The top bar is either the loading indicator or the
 * regular bar. The body is either the clocking-in progress state or the code prompt, input and two
 * buttons. The prompt and label change with the method, registration code or badge code.
 * onButtonClick and onNavigateUp default to no-op callbacks.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SinglePaneContent(
    method: IdentificationMethod,
    code: String,
    isLoading: Boolean,
    requiresFacialId: Boolean,
    isClockedIn: Boolean,
    allowBackNavigation: Boolean,
    buttonText: String,
    onCodeChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onButtonClick: () -> Unit = SinglePaneNoOpButtonClick,
    onNavigateUp: () -> Unit = SinglePaneNoOpNavigateUp,
) {
    // innerPadding from JoinInScaffold is applied before the fixed 24dp, so the column clears the
    // top bar whatever its height. animateContentSize animates the switch between the progress
    // state and the form.
    JoinInScaffold(
        modifier = Modifier.defaultScaffoldWindowInsetPadding(),
        topBar = {
            LoadingIndicatorOrTopBar(
                isLoading = isLoading,
                allowBackNavigation = allowBackNavigation,
                onNavigateUp = onNavigateUp,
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
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Same grouping as the two-pane form: a clock-in without facial id in flight, or one
            // that already succeeded, shows the progress state.
            if (isLoading && !requiresFacialId || isClockedIn) {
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
                // No progress value is passed, so the bar is indeterminate.
                LinearProgressIndicator(modifier = Modifier.fillMaxWidth())
            } else {
                // The form also shows while loading when facial id is required. With isLoading
                // true, requiresFacialId true and isClockedIn false, the condition above is false,
                // so the form stays up with the confirm button disabled.
                Text(
                    text = if (method == IdentificationMethod.REGISTRATION) stringResource(R.string.type_your_registration_code_to_continue) else stringResource(
                        R.string.type_your_badge_code_to_continue
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )
                Spacer(Modifier.height(32.dp))
                // Pressing Done on the keyboard submits through the same onSubmit as the confirm
                // button. The KeyboardDoneAction is remembered per onSubmit, so a new callback
                // builds a new action.
                IdentificationCodeInput(
                    label = if (method == IdentificationMethod.REGISTRATION) stringResource(R.string.registration_code) else stringResource(
                        R.string.badge_code
                    ),
                    modifier = Modifier.fillMaxWidth(),
                    value = code,
                    onValueChange = onCodeChange,
                    keyboardActions = KeyboardActions(onDone = remember(onSubmit) { KeyboardDoneAction(onSubmit) })
                )
                // The 42dp spacer keeps a minimum gap under the input. The weighted spacer after
                // it takes the remaining height and pushes the two buttons to the bottom of the
                // column.
                Spacer(Modifier.height(42.dp))
                Spacer(Modifier.weight(1f))
                // The button is disabled while loading, so the typed code is not submitted again
                // while a request runs; the camera button below stays enabled.
                Button(
                    onClick = onSubmit,
                    modifier = Modifier.fillMaxWidth(),
                    enabled = !isLoading,
                    content = confirmButtonLabel
                )
                // This button switches to the other identification method; its label comes from
                // buttonText and is invoked in the button's row scope.
                OutlinedButton(
                    onClick = onButtonClick,
                    modifier = Modifier.fillMaxWidth(),
                    content = { SinglePaneButtonLabel(buttonText).invoke(this) }
                )
            }
        }
    }
}

/**
 * Shows the same screen side by side, each half in its own JoinInScaffold. Only the first pane has
 * a top bar, so the loading indicator and back arrow appear once, above the prompt. The second
 * pane's content is padded by its insets alone. The split fraction of 0.5 gives each pane half the
 * width, and displayFeatures let TwoPane take folds and hinges into account when splitting.
 */
@Composable
fun TwoPaneContent(
    method: IdentificationMethod,
    code: String,
    isLoading: Boolean,
    requiresFacialId: Boolean,
    isClockedIn: Boolean,
    allowBackNavigation: Boolean,
    displayFeatures: List<DisplayFeature>,
    buttonText: String,
    onCodeChange: (String) -> Unit,
    onSubmit: () -> Unit,
    onButtonClick: () -> Unit = TwoPaneNoOpButtonClick,
    onNavigateUp: () -> Unit = TwoPaneNoOpNavigateUp,
) {
    // Two pane puts the prompt and the alternative-method button in the first pane and the code
    // form in the second.
    TwoPane(
        modifier = Modifier.defaultScaffoldWindowInsetPadding(),
        first = {
            JoinInScaffold(
                topBar = { TwoPaneLoadingContent(isLoading, true, allowBackNavigation, onNavigateUp).invoke() },
                windowInsets = defaultScaffoldContentWindowInsets()
            ) { innerPadding ->
                TwoPanePromptContent(method, onButtonClick, buttonText).invoke(innerPadding)
            }
        },
        second = {
            JoinInScaffold(
                windowInsets = defaultScaffoldContentWindowInsets()
            ) { innerPadding ->
                TwoPaneFormContent(
                    isLoading = isLoading,
                    requiresFacialId = requiresFacialId,
                    isClockedIn = isClockedIn,
                    method = method,
                    code = code,
                    onCodeChange = onCodeChange,
                    onSubmit = onSubmit
                ).invoke(innerPadding)
            }
        },
        strategy = HorizontalTwoPaneStrategy(splitFraction = 0.5f),
        displayFeatures = displayFeatures,
    )
}

/**
 * Takes every shown value as a parameter and reports input through callbacks. The only actions it
 * performs itself are navigating up and switching to the camera. It shows the error dialog above
 * whichever layout it chooses.
 */
@Composable
fun IdentificationCodeScreen(
    navigator: DestinationsNavigator,
    controller: NavController,
    windowSizeClass: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    args: IdentificationArgs,
    code: String,
    isLoading: Boolean,
    requiresFacialId: Boolean,
    isClockedIn: Boolean,
    errorMessage: String?,
    onErrorDismiss: () -> Unit,
    onCodeChange: (String) -> Unit,
    onSubmit: () -> Unit,
) {
    val layout = windowSizeClass.rememberLayoutMode()
    // The back arrow is offered only when there is an entry to go back to.
    val allowBackNavigation = remember(controller) {
        // Keyed on the controller, remember computes this once per controller, so a back stack
        // change while the screen stays composed does not update it.
        controller.previousBackStackEntry != null
    }

    // Both dismissing and confirming clear the error.
    if (!errorMessage.isNullOrBlank()) {
        // The dialog keeps no state of its own. It stays up until the caller passes a null or
        // blank errorMessage, for instance after onErrorDismiss clears the error.
        AlertDialog(
            onDismissRequest = onErrorDismiss,
            confirmButton = {
                TextButton(onClick = onErrorDismiss, content = okButtonLabel)
            },
            title = errorLabel,
            text = { Text(errorMessage) }
        )
    }

    // This opens the camera with the same method in place of this screen. It is shared by both
    // layouts.
    val onNavigateAlternativeMethod = {
        navigator.navigate(IdentificationCameraScreenDestination.directionFor(args.mode), false, AlternativeMethodNavOptions)
    }

    // SINGLE_PANE gets the single column; every other LayoutMode falls through to the two-pane
    // layout.
    when (layout) {
        LayoutMode.SINGLE_PANE -> {
            SinglePaneContent(
                method = args.mode,
                code = code,
                isLoading = isLoading,
                requiresFacialId = requiresFacialId,
                isClockedIn = isClockedIn,
                allowBackNavigation = allowBackNavigation,
                buttonText = stringResource(id = R.string.read_with_camera),
                onCodeChange = onCodeChange,
                onSubmit = onSubmit,
                onButtonClick = onNavigateAlternativeMethod,
                onNavigateUp = { navigator.navigateUp() }
            )
        }

        else -> {
            // This branch receives the same values and callbacks as the single-pane branch, plus
            // displayFeatures for splitting the panes.
            TwoPaneContent(
                method = args.mode,
                code = code,
                isLoading = isLoading,
                requiresFacialId = requiresFacialId,
                isClockedIn = isClockedIn,
                allowBackNavigation = allowBackNavigation,
                displayFeatures = displayFeatures,
                buttonText = stringResource(id = R.string.read_with_camera),
                onCodeChange = onCodeChange,
                onSubmit = onSubmit,
                onButtonClick = onNavigateAlternativeMethod,
                onNavigateUp = { navigator.navigateUp() }
            )
        }
    }
}
