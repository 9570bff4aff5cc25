/*
 * Builds the face-validation clock-in screen in Compose. The stateful FaceValidationScreen
 * collects loading, error, capture-enabled and success state from FaceValidationViewModel and
 * passes plain values and callbacks to the stateless overload. That overload picks a single-pane
 * or two-pane layout inside a location RequirePermission. A photo URI from the camera view is
 * parked in pendingUri while the permission callback runs, then delivered by the permission action
 * to the stateful handler, which turns capture off, resolves the MIME type and asks the view model
 * to compress the image. Each success event navigates to the success screen and removes the
 * current route from the back stack.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.Manifest
import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBars
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerDefaults
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.material3.surfaceColorAtElevation
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.window.layout.DisplayFeature

import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.domain.ui.FileAttachment
import br.com.zenroza.joinin.rep.ui.common.LayoutMode
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.components.common.UserPhoto
import br.com.zenroza.joinin.rep.ui.common.components.navigation.InsetSmallTopAppBar
import br.com.zenroza.joinin.rep.ui.common.navigation.BaseUrlType
import br.com.zenroza.joinin.rep.ui.destinations.ClockInSuccessScreenDestination
import br.com.zenroza.joinin.rep.ui.facevalidation.validate.components.CameraPreview
import br.com.zenroza.joinin.rep.util.EnsureRequiredPermission
import br.com.zenroza.joinin.rep.util.RequirePermission
import br.com.zenroza.joinin.rep.util.defaultScaffoldContentWindowInsets
import br.com.zenroza.joinin.rep.util.defaultScaffoldWindowInsetPadding
import br.com.zenroza.joinin.rep.util.rememberLayoutMode

import com.google.accompanist.adaptive.HorizontalTwoPaneStrategy
import com.google.accompanist.adaptive.TwoPane
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import org.koin.androidx.compose.koinViewModel

/**
 * Wraps InsetSmallTopAppBar with transparent container and scrolled colors, white title and icons,
 * forced light icons and no scroll behavior; isVerifying drives its loading state, and a
 * navigation click forwards to onNavigateUp.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SinglePaneTopBar(
    isVerifying: Boolean,
    onNavigateUp: () -> Unit,
    title: @Composable () -> Unit,
    navigationIcon: @Composable () -> Unit
) {
    InsetSmallTopAppBar(
        title = title,
        scrollBehavior = null,
        navigationIcon = navigationIcon,
        colors =
            TopAppBarDefaults.topAppBarColors(
                containerColor = Color.Transparent,
                scrolledContainerColor = Color.Transparent,
                navigationIconContentColor = Color.White,
                titleContentColor = Color.White,
                actionIconContentColor = Color.White),
        forceLightIcons = true,
        loading = isVerifying,
        onNavigationClick = { onNavigateUp() })
}

/**
 * In FaceValidationInstructionsSection, pendingAction is the requestPermission lambda from
 * EnsureRequiredPermission. While it is non-null, that request runs once and no preview is shown,
 * and CameraPreview is composed only once it becomes null.
 */
@Composable
fun CameraPreviewEffect(pendingAction: (() -> Unit)?, onUriSelected: (Uri) -> Unit, captureEnabled: Boolean) {
    // Keyed on Unit, so pendingAction runs only on the first composition of this call site; a
    // different non-null lambda passed later is not invoked, and the empty onDispose has nothing
    // to release.
    DisposableEffect(Unit) {
        pendingAction?.invoke()
        onDispose {}
    }
    // The camera is only shown while no action is pending
    if (pendingAction == null) {
        CameraPreview(
            onPictureTaken = onUriSelected,
            captureEnabled = captureEnabled)
    }
}

/**
 * Suspends for as long as successEvents keeps emitting, so it needs a coroutine bound to the
 * screen, as the LaunchedEffect in FaceValidationScreen provides. Each emission navigates to
 * ClockInSuccessScreenDestination.
 */
suspend fun collectClockInSuccess(
    model: FaceValidationViewModel,
    navigator: DestinationsNavigator,
    ctrl: NavController
) {
    model.successEvents.collect {
        navigator.navigate(ClockInSuccessScreenDestination, true) {
            // The route is read when the navigation happens. If there is no current entry or
            // route, popUpTo is skipped and this screen stays on the back stack beneath the
            // success screen.
            ctrl.currentBackStackEntry?.destination?.route?.let {
                popUpTo(it) {
                    inclusive = true
                }
            }
        }
    }
}

/**
 * Stateful entry point: reads state from the view model (Koin-provided by default), starts the
 * success collector and builds the photo handler that drives compression and clock-in.
 */
@Composable
fun FaceValidationScreen(
    navController: NavController,
    navigator: DestinationsNavigator,
    windowSize: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    baseUrl: BaseUrlType,
    viewModel: FaceValidationViewModel = koinViewModel()
) {
    // Combined with isCompressing into isBusy below, so the busy state shows while either source
    // reports loading.
    val isVerifying by viewModel.isLoadingFlow.collectAsState()
    // isCompressing comes from LiveData and is null until a value is set, so it is compared with
    // true instead of being used directly.
    val isCompressing by viewModel.loading.observeAsState()
    val errorMessage by viewModel.errorMessageFlow.collectAsState()
    // submitEnabled gates capture twice: it is passed down as cameraEnabled and also checked in
    // onPhotoPicked. collectAsStateWithLifecycle stops collecting while the lifecycle is below
    // STARTED.
    val cameraEnabled by viewModel.submitEnabled.collectAsStateWithLifecycle()
    val localContext = LocalContext.current

    // Keyed on Unit, so exactly one collector starts when the screen enters composition, and it is
    // cancelled when the screen leaves.
    LaunchedEffect(key1 = Unit) {
        collectClockInSuccess(viewModel, navigator, navController)
    }

    // Read from the view model's args on every recomposition and passed down as the user whose
    // name and photo are shown.
    val loggedInUser = viewModel.args.user

    FaceValidationScreen(
        navigator = navigator,
        windowSize = windowSize,
        displayFeatures = displayFeatures,
        baseUrlText = baseUrl.url,
        user = loggedInUser,
        isBusy = isVerifying || (isCompressing == true),
        errorMessage = errorMessage,
        cameraEnabled = cameraEnabled,
        onPhotoPicked = { uri ->
            // Only handle the photo while the camera is enabled, then disable it
            if (cameraEnabled) {
                // Disables capture before validation starts, so a second pick that arrives before
                // recomposition is dropped by the cameraEnabled check above.
                viewModel.submitEnabled.value = false
                // The content resolver's type is preferred. If it is null, the type is guessed
                // from the URI's file extension, and if that is unknown as well the MIME type
                // becomes an empty string. For example, a URI ending in photo.jpg with no resolver
                // type yields the extension jpg and then image/jpeg.
                val mimeTypeMap = MimeTypeMap.getSingleton()
                val mimeType = localContext.contentResolver.getType(uri)
                    ?: mimeTypeMap.getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                    ).orEmpty()

                // fromCamera is true and the first argument is an empty string.
                // FaceValidationAttachmentHandler is the callback: it calls clockIn with the
                // attachment's URI, or flags attachmentError and clears loadingState when the URI
                // is null.
                viewModel.compressImage(
                    FileAttachment(
                        "",
                        fileUri = uri,
                        mimeType = mimeType,
                        fromCamera = true
                    ),
                    FaceValidationAttachmentHandler(viewModel)
                )
            }
        },
        onDismissError = { viewModel.clearActionError() }
    )
}

/**
 * Stateless overload: shows the error dialog, wraps the layout in a location RequirePermission and
 * chooses single- or two-pane content from the window size class. All state arrives as parameters,
 * and all actions leave through the callbacks.
 */
@Composable
fun FaceValidationScreen(
    navigator: DestinationsNavigator,
    windowSize: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    baseUrlText: String,
    user: User,
    isBusy: Boolean,
    errorMessage: String?,
    cameraEnabled: Boolean,
    onPhotoPicked: (Uri) -> Unit = {},
    onDismissError: () -> Unit = {},
) {
    // Only LayoutMode.SINGLE_PANE takes the single-pane branch; every other layout mode falls
    // through to TwoPaneContent.
    val layoutMode = windowSize.rememberLayoutMode()

    // photo URI kept for the callback that runs once the permission has been granted
    val pendingUri = remember { mutableStateOf<Uri?>(null) }

    // A null or blank message shows no dialog. Both the OK button and outside dismissal call
    // onDismissError, and the dialog stays up until errorMessage itself becomes blank or null.
    errorMessage?.takeIf { it.isNotBlank() }?.let {
        AlertDialog(
            onDismissRequest = onDismissError,
            confirmButton = {
                Button(onClick = onDismissError) { okButtonText() }
            },
            title = { errorDialogTitle() },
            text = { Text(it) }
        )
    }

    // Fine and coarse location are both requested, but only coarse is listed as required. The
    // content lambda receives a callback that the photo handlers call after storing the URI.
    RequirePermission(
        requestText = stringResource(R.string.my_journey_location_required_msg),
        requestTitle = stringResource(R.string.permission_needed),
        settingsTitle = stringResource(R.string.permission_needed),
        settingsText = stringResource(R.string.my_journey_location_required_settings_msg),
        requestedPermissions = listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION),
        requiredPermissions = listOf(ACCESS_COARSE_LOCATION),
        action = remember(pendingUri, onPhotoPicked) {
            {
                // hand over the photo kept while the permission was asked for
                pendingUri.value?.let { uri ->
                    onPhotoPicked(uri)
                    // Cleared after delivery, so running the action again without a new photo does
                    // nothing and the same photo is never handed over twice.
                    pendingUri.value = null
                }
            }
        }
    ) { callback ->
        if (layoutMode == LayoutMode.SINGLE_PANE) {
            // onBack is remembered per navigator, so the same lambda instance is reused across
            // recompositions and only changes with the navigator.
            SinglePaneContent(
                baseUrl = baseUrlText,
                isVerifying = isBusy,
                user = user,
                cameraEnabled = cameraEnabled,
                onBack = remember(navigator) { { navigator.navigateUp() } },
                onPhotoPicked = remember(pendingUri, callback) {
                    { uri: Uri ->
                        pendingUri.value = uri
                        // The URI is stored before the callback runs because the callback may ask
                        // for location permission first, and the photo is then delivered from
                        // the permission action instead of here.
                        callback()
                    }
                }
            )
        } else {
            // Same wiring as the single-pane branch, with the camera callback passed as
            // onPhotoCaptured: each capture stores the URI in pendingUri and then calls the
            // permission callback.
            TwoPaneContent(
                displayFeatures = displayFeatures,
                baseUrl = baseUrlText,
                isVerifying = isBusy,
                user = user,
                cameraEnabled = cameraEnabled,
                onBack = remember(navigator) { { navigator.navigateUp() } },
                onPhotoCaptured = remember(pendingUri, callback) {
                    { uri: Uri ->
                        pendingUri.value = uri
                        // Runs after pendingUri is set, for the same reason as in the single-pane
                        // branch.
                        callback()
                    }
                }
            )
        }
    }
}

/**
 * The top bar switches on isVerifying. While verifying, it shows a one-line validating title and
 * no navigation icon. Otherwise, it shows the two-line instructions title with a back arrow that
 * calls onBack, which the same screen also uses for "not you" and for denied or dismissed camera
 * permission.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SinglePaneContent(
    baseUrl: String,
    isVerifying: Boolean,
    user: User,
    cameraEnabled: Boolean,
    onBack: () -> Unit = {},
    onPhotoPicked: (Uri) -> Unit = {},
) {
    // The scaffold padding given to content is forwarded to FaceValidationInstructionsSection,
    // which applies only its start and end values.
    JoinInScaffold(
        modifier = Modifier.defaultScaffoldWindowInsetPadding(),
        windowInsets = defaultScaffoldContentWindowInsets(),
        topBar = {
            if (isVerifying) {
                CenterAlignedTopAppBar(title = {
                    Text(
                        text = stringResource(id = R.string.face_validation_validating),
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis
                    )
                })
            } else {
                CenterAlignedTopAppBar(
                    title = {
                        Text(
                            text = stringResource(R.string.face_validation_instructions),
                            maxLines = 2,
                            overflow = TextOverflow.Ellipsis
                        )
                    },
                    navigationIcon = {
                        IconButton(onClick = onBack) {
                            // The back icon calls onBack, which the caller wires to
                            // navigateUp.
                            Icon(
                                imageVector = Icons.AutoMirrored.Filled.ArrowBack,
                                contentDescription = stringResource(R.string.permissions_back)
                            )
                        }
                    }
                )
            }
        },
        content = { padding ->
            FaceValidationInstructionsSection(
                paddingValues = padding,
                cameraEnabled = cameraEnabled,
                user = user,
                baseUrl = baseUrl,
                onBack = onBack,
                onPhotoPicked = onPhotoPicked,
            )
        }
    )
}

@Composable
fun TwoPaneContent(
    displayFeatures: List<DisplayFeature>,
    baseUrl: String,
    isVerifying: Boolean,
    user: User,
    cameraEnabled: Boolean,
    onBack: () -> Unit = {},
    onPhotoCaptured: (Uri) -> Unit = {},
) {
    TwoPane(
        modifier = Modifier.defaultScaffoldWindowInsetPadding(),
        strategy = HorizontalTwoPaneStrategy(splitFraction = 0.5f),
        displayFeatures = displayFeatures,
        first = { TwoPaneInfoPane(isVerifying, onBack, user, baseUrl)() },
        second = { TwoPaneCameraPane(onBack, onPhotoCaptured, cameraEnabled)() }
    )
}

/**
 * Single-pane body: the front camera fills the screen behind a dark gradient under the status bar,
 * and a bottom panel shows the user's photo, name, the "not you" button and the instructions.
 */
@Composable
fun FaceValidationInstructionsSection(
    paddingValues: PaddingValues,
    cameraEnabled: Boolean,
    user: User,
    baseUrl: String,
    onBack: () -> Unit,
    onPhotoPicked: (Uri) -> Unit,
) {
    // Only the start and end scaffold padding are applied, so the box keeps the full height. The
    // bottom panel adds its own navigation-bar inset, and the top gradient accounts for the status
    // bar.
    val layoutDirection = LocalLayoutDirection.current
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(
                start = paddingValues.calculateStartPadding(layoutDirection),
                end = paddingValues.calculateEndPadding(layoutDirection)
            )
    ) {
        // 88% opaque surface color at modal-drawer tonal elevation. It is used both for the panel
        // background and for the ring around the user photo.
        val panelColor = MaterialTheme.colorScheme
            .surfaceColorAtElevation(DrawerDefaults.ModalDrawerElevation)
            .copy(alpha = 0.88f)

        // Only the CAMERA permission is requested, and onBack is passed for both callbacks; the
        // content is shown according to the permission state.
        EnsureRequiredPermission(
            requestTitle = stringResource(R.string.permission_needed),
            requestText = stringResource(R.string.face_validation_register_permission_msg),
            settingsTitle = stringResource(R.string.permission_needed),
            settingsText = stringResource(R.string.face_validation_register_permission_settings_msg),
            requestedPermissions = listOf(Manifest.permission.CAMERA),
            onDismissed = onBack,
            onDenied = onBack,
        ) { requestPermission ->
            CameraPreviewEffect(requestPermission, onPhotoPicked, cameraEnabled)
        }

        // Gradient behind the status bar, from about 55% black to transparent, so the status bar
        // stays readable over the camera content.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(WindowInsets.statusBars.asPaddingValues().calculateTopPadding() + 80.dp)
                .align(Alignment.TopCenter)
                .background(Brush.verticalGradient(listOf(Color(0x8c000000), Color(0))))
        )

        // The bottom box keeps 54 dp of bottom padding plus the navigation bar insets, and holds
        // both the info panel and the photo.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomCenter)
                .padding(bottom = 54.dp)
                .padding(WindowInsets.navigationBars.asPaddingValues())
        ) {
            // The panel's 36 dp top padding lets the 64 dp photo, top-aligned in the same box,
            // overlap the panel's upper edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .align(Alignment.TopCenter)
                    .padding(top = 36.dp)
                    .background(panelColor, MaterialTheme.shapes.extraLarge)
                    .padding(16.dp)
            ) {
                // Offsets from the top of the bottom box: the panel edge sits at 36 dp, and its 16
                // dp padding, this 8 dp spacer and the name's 8 dp top padding put the name at 68
                // dp. The photo circle is 64 dp plus 4 dp padding on each side, so it spans 0 to
                // 72 dp.
                Spacer(modifier = Modifier.height(8.dp))
                Text(
                    text = user.name,
                    modifier = Modifier.fillMaxWidth().padding(top = 8.dp),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.titleMedium
                )
                // Uses the same onBack as the back arrow, so choosing "not you" navigates up
                // rather than switching users.
                Button(
                    onClick = onBack,
                    modifier = Modifier.align(Alignment.CenterHorizontally),
                    content = singlePaneNotYouButtonText
                )
                Text(
                    text = stringResource(R.string.facial_validation),
                    modifier = Modifier.fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.headlineSmall
                )
                Text(
                    text = stringResource(R.string.face_validation_validate_msg),
                    modifier = Modifier.padding(top = 8.dp).fillMaxWidth(),
                    textAlign = TextAlign.Center,
                    style = MaterialTheme.typography.bodyLarge
                )
            }

            // Declared after the Column, so it draws on top of the panel where they overlap.
            // Because the padding comes after clip and background, the 4 dp becomes a panelColor
            // ring around the 64 dp photo.
            Box(
                modifier = Modifier
                    .clip(CircleShape)
                    .background(panelColor)
                    .padding(4.dp)
                    .align(Alignment.TopCenter)
            ) {
                UserPhoto(Modifier.size(64.dp), baseUrl, user.photo)
            }
        }
    }
}

/**
 * Top bar of the two-pane info pane: no title, the up arrow, and the loading bar while verifying.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun TwoPaneInfoTopBar(isVerifying: Boolean, onBack: () -> Unit) {
    // The click wrapper is remembered per onBack, so a new TwoPaneContentAppBarClick is created
    // only when onBack changes, not on every recomposition.
    InsetSmallTopAppBar(
        title = twoPaneEmptyContent,
        scrollBehavior = null,
        navigationIcon = twoPaneArrowUpIcon,
        loading = isVerifying,
        onNavigationClick = remember(onBack) { TwoPaneContentAppBarClick(onClick = onBack) }
    )
}
