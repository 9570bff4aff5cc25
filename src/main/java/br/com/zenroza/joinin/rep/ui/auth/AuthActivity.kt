/*
 * Runs the sign-in screens in a Compose UI. onCreate applies the theme and edge-to-edge drawing,
 * and asks for notification permission on Android 13 and later. It then builds a themed scaffold
 * whose navigation host starts at LoginScreenDestination and passes the shared AuthViewModel and
 * window metrics to every destination. A progress spinner fades in over the screens while the view
 * model's isLoading is true. The companion flag sessionExpired is shared static state: when it is
 * true at composition, a snackbar explains the expiry and the flag is cleared once the snackbar is
 * dismissed.
 */
package br.com.zenroza.joinin.rep.ui.auth

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.safeDrawing
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.AppWrapper
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.navigation.rememberAuthNavGraph
import br.com.zenroza.joinin.rep.ui.destinations.LoginScreenDestination
import br.com.zenroza.joinin.rep.ui.theme.JoinInTheme
import com.google.accompanist.adaptive.calculateDisplayFeatures
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.navigation.dependency
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Entry activity for authentication, and owner of the view model that all auth destinations share.
 */
class AuthActivity : AppCompatActivity() {

    @OptIn(
        ExperimentalComposeUiApi::class,
        ExperimentalMaterial3WindowSizeClassApi::class,
        ExperimentalMaterial3Api::class,
        ExperimentalMaterialNavigationApi::class,
        ExperimentalAnimationApi::class
    )
    /**
     * The theme is set before setContent so the composed views pick up Theme_JoinIn.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTheme(R.style.Theme_JoinIn)
        // Content draws behind the system bars, which is why the scaffold uses safeDrawing insets
        // and the spinner adds safeDrawingPadding.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // POST_NOTIFICATIONS is a runtime permission only from API 33 (TIRAMISU), so older devices
        // skip the request. The request is also skipped when the permission is already granted.
        if ((VERSION.SDK_INT >= VERSION_CODES.TIRAMISU) && ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.POST_NOTIFICATIONS
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The launcher's callback is empty, so a grant or a denial does not change the flow
            // here.
            permissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
        }
        setContent {

            // The controller and the animated engine are remembered, so recomposition reuses them
            // instead of resetting the back stack.
            val navController = rememberAnimatedNavController()
            val navHostEngine = rememberAnimatedNavHostEngine()

            JoinInTheme {

                val snackbarHostState = remember { SnackbarHostState() }

                // The effect is keyed on the flag's value when this content is composed.
                // showSnackbar suspends until the snackbar leaves the screen, and the flag resets
                // only on Dismissed, not on ActionPerformed.
                LaunchedEffect(sessionExpired) {
                    if (sessionExpired) {
                        val snackbarResult = snackbarHostState.showSnackbar(getString(R.string.session_expired))
                        if (snackbarResult == SnackbarResult.Dismissed) {
                            sessionExpired = false
                        }
                    }
                }

                AppWrapper(viewModel.sharedPreferencesUtils) {
                    JoinInScaffold(
                        bottomBar = {},
                        snackbarHost = {
                            SnackbarHost(hostState = snackbarHostState)
                        },
                        windowInsets = WindowInsets.safeDrawing,
                        modifier = Modifier.fillMaxSize()
                    ) {

                        val isLoading by viewModel.isLoading.collectAsState()
                        // Display features and the size class are read from this activity and
                        // reach the destinations through the dependency container below.
                        val windowInfo = calculateDisplayFeatures(this@AuthActivity)
                        val windowSizeClass = calculateWindowSizeClass(this@AuthActivity)

                        Box(modifier = Modifier.fillMaxSize()) {

                            val navGraph = rememberAuthNavGraph()

                            // Any destination that declares an AuthViewModel, a display-feature
                            // list or a WindowSizeClass parameter receives these exact instances.
                            // Every screen therefore shares one view model and its isLoading
                            // state.
                            DestinationsNavHost(
                                navGraph = navGraph,
                                navController = navController,
                                engine = navHostEngine,
                                startRoute = LoginScreenDestination,
                                dependenciesContainerBuilder = {
                                dependency(viewModel)
                                dependency(windowInfo)
                                dependency(windowSizeClass)
                                }
                            )

                            // Declared after the nav host inside the Box, so the spinner is drawn
                            // on top of the current screen, centered.
                            AnimatedVisibility(
                                visible = isLoading,
                                modifier = Modifier
                                    .wrapContentSize()
                                    .align(Alignment.Center)
                                    .safeDrawingPadding(),
                                enter = fadeIn(),
                                exit = fadeOut()
                            ) {
                                CircularProgressIndicator()
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Koin resolves the view model lazily on first access, which happens inside setContent after
     * the activity exists.
     */
    private val viewModel: AuthViewModel by viewModel()

    /**
     * Registered as a property initializer so that it exists before the activity is started, as
     * registerForActivityResult requires.
     */
    private val permissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) {}

    companion object {
        @JvmStatic
        var sessionExpired: Boolean = false
    }

}
