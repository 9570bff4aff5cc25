/*
 * Runs the app's whole Compose UI in one activity that shows over the lock screen, turns the
 * screen on and keeps it on, and asks for notification permission on Android 13 and later.
 * onCreate may fire the Deauther callback, sets the window flags, then builds a themed scaffold
 * whose navigation host hands the view model, base URL, display features and window size class to
 * destinations. The view model's access state feeds a composition local that descendants can read.
 * Between onResume and onPause a receiver waits for a finish action and closes the activity, so
 * registration and unregistration must stay paired across those two callbacks.
 */
package br.com.zenroza.joinin.rep.ui.main

import android.Manifest
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.activity.compose.setContent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.animation.ExperimentalAnimationApi
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.contentColorFor
import androidx.compose.material3.windowsizeclass.ExperimentalMaterial3WindowSizeClassApi
import androidx.compose.material3.windowsizeclass.calculateWindowSizeClass
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.AppWrapper
import br.com.zenroza.joinin.rep.ui.common.LocalMainScaffoldPadding
import br.com.zenroza.joinin.rep.ui.common.components.JoinInScaffold
import br.com.zenroza.joinin.rep.ui.common.navigation.BaseUrlType
import br.com.zenroza.joinin.rep.ui.common.navigation.NavGraphs
import br.com.zenroza.joinin.rep.ui.theme.JoinInTheme
import br.com.zenroza.joinin.rep.util.Deauther
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import com.google.accompanist.adaptive.calculateDisplayFeatures
import com.google.accompanist.navigation.animation.rememberAnimatedNavController
import com.google.accompanist.navigation.material.ExperimentalMaterialNavigationApi
import com.ramcosta.composedestinations.DestinationsNavHost
import com.ramcosta.composedestinations.animations.defaults.RootNavGraphDefaultAnimations
import com.ramcosta.composedestinations.animations.rememberAnimatedNavHostEngine
import com.ramcosta.composedestinations.navigation.dependency
import io.sentry.compose.withSentryObservableEffect
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.qualifier.named
import soup.compose.material.motion.animation.materialFadeThroughIn
import soup.compose.material.motion.animation.materialFadeThroughOut
import soup.compose.material.motion.animation.rememberSlideDistance

class MainActivity : AppCompatActivity() {

    /**
     * Koin scopes this view model to the activity, so it outlives configuration changes, which
     * lets shouldUpdateConfig carry across the recreation checked in onCreate.
     */
    private val mainViewModel by viewModel<MainViewModel>()
    private val sharedPreferences by inject<ISharedPreferencesUtils>()
    /**
     * The named qualifier picks this particular String binding, which is later wrapped in
     * BaseUrlType for the navigation dependencies.
     */
    private val baseUrl by inject<String>(named("baseUrl"))
    private val deauther by inject<Deauther>()

    /**
     * Created at construction because result launchers must be registered before the activity is
     * started. The empty callback means a grant or a denial is not acted on here.
     */
    private val requestPermissionLauncher = registerForActivityResult(ActivityResultContracts.RequestPermission()) { }

    /**
     * Calls finish for any intent that reaches it and ignores the intent's contents. It only
     * receives while registered, between onResume and onPause.
     */
    private val finishBroadcast = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            finish()
        }
    }

    @OptIn(
        ExperimentalAnimationApi::class,
        ExperimentalMaterial3Api::class,
        ExperimentalComposeUiApi::class,
        ExperimentalMaterial3WindowSizeClassApi::class,
        ExperimentalMaterialNavigationApi::class
    )
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Lets content draw behind the system bars. The scaffold then applies the system bar
        // insets as padding, and the snackbar host adds bottom navigation bar padding of its own.
        WindowCompat.setDecorFitsSystemWindows(window, false)
        setTheme(R.style.Theme_JoinIn)

        // The user is deauthenticated on every creation, including recreation after a
        // configuration change, unless the view model reports a pending config update. The
        // callback is optional, so a null callback skips this step, and false is passed as its
        // only argument.
        if (!mainViewModel.shouldUpdateConfig)
            deauther.callback?.let { it(false) }

        // From API 27 these activity methods replace the two window flags, which are deprecated
        // there, so older versions fall back to the flags.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
        } else {
            window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON)
        }

        // Keeps the display awake while this window is visible, and still allows the device to
        // lock while the screen is on.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)

        // Runtime notification permission exists only from Android 13, so earlier versions skip
        // the check. The granted branch does nothing, and otherwise a request is launched on each
        // creation where the permission is still missing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            when {
                ContextCompat.checkSelfPermission(
                    this,
                    Manifest.permission.POST_NOTIFICATIONS,
                ) == PackageManager.PERMISSION_GRANTED -> {
                }
                else -> requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            }
        }

        setContent {
            val navController = rememberAnimatedNavController()
            // Attaches Sentry's observer to this controller so that navigation changes are
            // reported to Sentry.
            navController.withSentryObservableEffect()
            // Every root destination uses material fade-through for enter, exit and both pop
            // transitions.
            val engine = rememberAnimatedNavHostEngine(
                rootDefaultAnimations = RootNavGraphDefaultAnimations(
                    enterTransition = { materialFadeThroughIn() },
                    exitTransition = { materialFadeThroughOut() },
                    popEnterTransition = { materialFadeThroughIn() },
                    popExitTransition = { materialFadeThroughOut() }
                )
            )

            // Remembered so the same snackbar state persists across recompositions. Here it is
            // only passed to the snackbar host.
            val snackbarHostState = remember { SnackbarHostState() }
            // Collection pauses below STARTED. A null access state provides a null name through
            // LocalRepAccessName.
            val repAccess by mainViewModel.repAccessState.collectAsStateWithLifecycle()
            JoinInTheme {
                CompositionLocalProvider(
                    LocalContentColor provides contentColorFor(
                        MaterialTheme.colorScheme.surface
                    ),
                    LocalRepAccessName provides repAccess?.name
                ) {
                    AppWrapper(sharedPreferences) {
                        // Test tags are exposed as resource IDs so UI automation tools can find
                        // composables by their tag.
                        JoinInScaffold(
                            modifier = Modifier
                                .fillMaxSize()
                                .semantics { testTagsAsResourceId = true },
                            bottomBar = {},
                            snackbarHost = {
                                SnackbarHost(
                                    snackbarHostState,
                                    modifier = Modifier
                                        .windowInsetsPadding(
                                            WindowInsets.navigationBars.only(
                                                WindowInsetsSides.Bottom
                                            )
                                        )
                                )
                            },
                            windowInsets = WindowInsets.systemBars
                        ) { paddingValues ->

                            CompositionLocalProvider(LocalMainScaffoldPadding provides paddingValues) {
                                val slideDistance = rememberSlideDistance()
                                val navGraph = remember(slideDistance) {
                                    NavGraphs.rootNavGraph
                                }
                                // Both values are read from the activity and passed on, so
                                // destinations can choose their layout from the fold features and
                                // the size class.
                                val displayFeatures = calculateDisplayFeatures(this@MainActivity)
                                val windowSizeClass = calculateWindowSizeClass(this@MainActivity)
                                // A destination that declares a parameter of one of these four
                                // types receives the instance given here. BaseUrlType wraps the
                                // base URL so that it is matched by that type rather than as a
                                // plain String.
                                DestinationsNavHost(
                                    navGraph = navGraph,
                                    modifier = Modifier.fillMaxSize(),
                                    engine = engine,
                                    navController = navController,
                                    dependenciesContainerBuilder = {
                                        dependency(mainViewModel)
                                        dependency(BaseUrlType(baseUrl))
                                        dependency(displayFeatures)
                                        dependency(windowSizeClass)
                                    }
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onPause() {
        // This pairs with the registration in onResume. unregisterReceiver throws for a receiver
        // that is not registered, so both calls must stay in these matching callbacks.
        unregisterReceiver(finishBroadcast)
        super.onPause()
    }

    override fun onResume() {
        // The filter matches only this one action string, so no other broadcast reaches the
        // receiver.
        val filter = IntentFilter().apply { addAction("FINISH_ACTIVITY_BROADCAST") }
        // Only this app sends it, so from Android 13 the receiver is registered as not exported
        // (Android 14 requires the flag and throws without it).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(finishBroadcast, filter, RECEIVER_NOT_EXPORTED)
        } else {
            registerReceiver(finishBroadcast, filter)
        }
        super.onResume()
    }
}
