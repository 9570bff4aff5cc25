package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.Manifest.permission.ACCESS_COARSE_LOCATION
import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.net.Uri
import android.webkit.MimeTypeMap

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.windowsizeclass.WindowSizeClass
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavController
import androidx.window.layout.DisplayFeature

import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.domain.ui.FileAttachment
import br.com.zenroza.joinin.rep.ui.common.LayoutMode
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.navigation.BaseUrlType
import br.com.zenroza.joinin.rep.util.defaultScaffoldContentWindowInsets
import br.com.zenroza.joinin.rep.util.defaultScaffoldWindowInsetPadding
import br.com.zenroza.joinin.rep.util.rememberLayoutMode
import br.com.zenroza.joinin.rep.util.requirePermission

import com.google.accompanist.adaptive.TwoPane
import com.google.accompanist.adaptive.TwoPaneKt
import com.ramcosta.composedestinations.navigation.DestinationsNavigator

import org.koin.androidx.compose.koinViewModel

@Composable
fun FaceValidationScreen(
    navController: NavController,
    navigator: DestinationsNavigator,
    windowSize: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    baseUrl: BaseUrlType,
    viewModel: FaceValidationViewModel = koinViewModel()
) {
    val isVerifying by viewModel.isVerifying.collectAsState()
    // isRegistering comes from LiveData and is null until a value is set, so it is compared with
    // true instead of being used directly.
    val isRegistering by viewModel.isRegistering.observeAsState()
    val errorMessage by viewModel.errorMessage.collectAsState()
    val showCamera by viewModel.showCamera.collectAsStateWithLifecycle()
    val localContext = LocalContext.current

    // Keyed on Unit, so the observer starts once when the screen enters composition and is not
    // restarted on recomposition.
    LaunchedEffect(key1 = Unit) {
        observeFaceValidation(viewModel, navigator, navController)
    }

    // Read directly from the holder rather than collected as state, so a change to the user does
    // not by itself recompose this screen.
    val loggedInUser = viewModel.userHolder.user

    FaceValidationScreen(
        navigator = navigator,
        windowSize = windowSize,
        displayFeatures = displayFeatures,
        baseUrlText = baseUrl.url,
        user = loggedInUser,
        isBusy = isVerifying || (isRegistering == true),
        errorMessage = errorMessage,
        showCamera = showCamera,
        onPhotoPicked = { uri ->
            // Only handle the photo while the camera is shown, then hide it
            if (showCamera) {
                // Hides the camera before validation starts, so a second pick that arrives before
                // recomposition is dropped by the showCamera check above.
                viewModel.showCamera.value = false
                val mimeTypeMap = MimeTypeMap.getSingleton()
                // The content resolver's type is preferred; the file extension of the URI is only
                // the fallback, and when neither gives a type the MIME type is an empty string
                // rather than null.
                val mimeType = localContext.contentResolver.getType(uri)
                    ?: mimeTypeMap.getMimeTypeFromExtension(
                        MimeTypeMap.getFileExtensionFromUrl(uri.toString())
                    ).orEmpty()

                viewModel.validatePhoto(
                    FileAttachment(
                        "",
                        uriClipData = uri,
                        mimeType = mimeType
                    ),
                    viewModel.compressedCallback()
                )
            }
        },
        onDismissError = { viewModel.clearActionError() }
    )
}

@Composable
fun FaceValidationScreen(
    navigator: DestinationsNavigator,
    windowSize: WindowSizeClass,
    displayFeatures: List<DisplayFeature>,
    baseUrlText: String,
    user: User,
    isBusy: Boolean,
    errorMessage: String?,
    showCamera: Boolean,
    onPhotoPicked: (Uri) -> Unit = {},
    onDismissError: () -> Unit = {},
) {
    val layoutMode = rememberLayoutMode(windowSize = windowSize)

    // photo URI kept for the callback that runs once the permission has been granted
    val pendingUri = remember { mutableStateOf<Uri?>(null) }

    // A null or blank message shows no dialog; both dismissing and the confirm button go through
    // onDismissError so the error is cleared in the view model.
    errorMessage?.takeIf { it.isNotBlank() }?.let {
        AlertDialog(
            onDismissRequest = onDismissError,
            confirmButton = {
                Button(onClick = onDismissError) { okButtonText() }
            },
            title = { errorText() },
            text = { Text(it) }
        )
    }

    // Both location permissions are requested together, but only the coarse one drives the
    // rationale message.
    requirePermission(
        requiredMsg = stringResource(R.string.my_journey_location_required_msg),
        title = stringResource(R.string.permission_needed),
        rationalTitle = stringResource(R.string.permission_needed),
        settingsMsg = stringResource(R.string.my_journey_location_required_settings_msg),
        permissions = listOf(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION),
        rationalMsgPermissions = listOf(ACCESS_COARSE_LOCATION),
        onPermissionGrantedAfterAsk = remember(pendingUri, onPhotoPicked) {
            {
                // hand over the photo kept while the permission was asked for
                pendingUri.value?.let { uri ->
                    onPhotoPicked(uri)
                    // Cleared after delivery so a later grant callback cannot hand over the same
                    // photo a second time.
                    pendingUri.value = null
                }
            }
        }
    ) { callback ->
        if (layoutMode == LayoutMode.SINGLE_PANE) {
            SinglePaneContent(
                userInitials = baseUrlText,
                showNavigation = isBusy,
                user = user,
                cameraEnabled = showCamera,
                onRequestPermission = remember(navigator) { { navigator.navigateUp() } },
                onPhotoPicked = remember(pendingUri, callback) {
                    { uri: Uri ->
                        pendingUri.value = uri
                        // The URI is stored before the callback runs because the callback may ask
                        // for location permission first, and the photo is then delivered from
                        // onPermissionGrantedAfterAsk instead of here.
                        callback()
                    }
                }
            )
        } else {
            TwoPaneContent(
                displayFeatures = displayFeatures,
                photoDescription = baseUrlText,
                isVerifying = isBusy,
                user = user,
                showCamera = showCamera,
                onBack = remember(navigator) { { navigator.navigateUp() } },
                onPhotoCaptured = remember(pendingUri, callback) {
                    { uri: Uri ->
                        pendingUri.value = uri
                        callback()
                    }
                }
            )
        }
    }
}

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SinglePaneContent(
    userInitials: String,
    showNavigation: Boolean,
    user: User,
    cameraEnabled: Boolean,
    onRequestPermission: () -> Unit = {},
    onPhotoPicked: (Uri) -> Unit = {},
) {
    JoinInScaffold(
        modifier = defaultScaffoldWindowInsetPadding(),
        windowInsets = defaultScaffoldContentWindowInsets(),
        topBar = {
            if (showNavigation) {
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
                        IconButton(onClick = onRequestPermission) {
                            // The back icon calls onRequestPermission, which the caller wires to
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
        content = {
            FaceValidationInstructionsSection(
                cameraEnabled = cameraEnabled,
                user = user,
                initials = userInitials,
                onBack = onRequestPermission,
                onPhotoPicked = onPhotoPicked,
            )
        }
    )
}

@Composable
fun TwoPaneContent(
    displayFeatures: List<DisplayFeature>,
    photoDescription: String,
    isVerifying: Boolean,
    user: User,
    showCamera: Boolean,
    onBack: () -> Unit = {},
    onPhotoCaptured: (Uri) -> Unit = {},
) {
    TwoPane(
        modifier = defaultScaffoldWindowInsetPadding(),
        strategy = TwoPaneKt.b(),
        displayFeatures = displayFeatures,
        first = { firstPaneContent(isVerifying, onBack, user, photoDescription) },
        second = { secondPaneContent(onBack, onPhotoCaptured, showCamera) }
    )
}
