package br.com.zenroza.joinin.rep.flows

import android.Manifest
import android.content.pm.PackageManager
import androidx.compose.runtime.CompositionLocal
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.work.impl.WorkManagerImpl
import br.com.zenroza.joinin.rep.ui.auth.AuthViewModel
import br.com.zenroza.joinin.rep.ui.main.MainActivity
import com.google.mlkit.common.internal.MlKitInitProvider
import com.google.mlkit.common.sdkinternal.MlKitContext
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Rule
import org.koin.compose.LocalKoinApplication
import org.koin.compose.LocalKoinScope
import org.koin.core.annotation.KoinInternalApi
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StubServer

/** The stand-in server, one per test JVM; the app's config URL setting points at it. */
object Backend {
    /**
     * The property is set as soon as the server starts, before any app reads the config URL.
     */
    val server: StubServer by lazy {
        StubServer.start().also { System.setProperty("joinin.config.url", it.url) }
    }
}

/**
 * Base of the tests that run a job from MainActivity as the app joins it, against the stand-in
 * server. Logins of the stand-in's data file: teclado (keyboard, registration), cracha (scan,
 * badge), facial (keyboard, registration, facial id), urlruim (base_url that doesn't parse).
 */
abstract class AppFlowTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    val server get() = Backend.server
    val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun startBackend() {
        // Touching the lazy property starts the server before any app is launched.
        server
        // Robolectric creates no content providers from the manifest; ML Kit needs its own. Its context
        // is static, so one set up by an earlier test is dropped first.
        MlKitContext::class.java.declaredFields.filter { it.type == MlKitContext::class.java }
            .forEach { it.isAccessible = true; it.set(null, null) }
        // The authority must be the package name followed by ".mlkitinitprovider".
        Robolectric.setupContentProvider(MlKitInitProvider::class.java, "${app.packageName}.mlkitinitprovider")
    }

    /** Activities a test leaves open would keep the previous test's compose clock and never get idle. */
    private val scenarios = mutableListOf<ActivityScenario<*>>()

    /**
     * Returns the scenario unchanged, so it can wrap a launch call inline.
     */
    fun <T : ActivityScenario<*>> closeAfterTest(scenario: T): T = scenario.also { scenarios += it }

    @After
    fun stopApp() {
        // Activities close first, while the Koin they resolved from still exists.
        scenarios.forEach { it.close() }
        stopKoin()
        resetStatics()
    }

    companion object {
        /** An earlier test class (one app per test) may have left these set before this class's first test. */
        @JvmStatic
        @BeforeClass
        fun resetBeforeClass() = resetStatics()

        @OptIn(KoinInternalApi::class)
        private fun resetStatics() {
            // Each test's application initializes WorkManager again (Koin's workManagerFactory); its
            // instance is static, so the next test would find it already initialized.
            WorkManagerImpl::class.java.declaredFields.filter { it.type == WorkManagerImpl::class.java }
                .forEach { it.isAccessible = true; it.set(null, null) }
            // Koin's compose locals keep the first Koin they read (a lazy default): point them at the next one.
            val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }
            // Lazy values defer the lookup until the next read, after the next test has started
            // its own Koin.
            mapOf(LocalKoinApplication to lazy { GlobalContext.get() }, LocalKoinScope to lazy { GlobalContext.get().scopeRegistry.rootScope })
                .forEach { (local, value) ->
                    val lazyHolder = holder.get(local)
                    // "current$delegate" is the backing field Kotlin gives a delegated property
                    // named current.
                    lazyHolder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(lazyHolder, value)
                }
        }
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    fun grantCameraAndLocation() =
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun frontCamera(present: Boolean) =
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, present)

    /** Logs in through the app's own AuthViewModel, as the login screen does, and waits until it is done. */
    fun loginAs(user: String, password: String = "${user}123") {
        // The view model comes from the Koin of the Application that Robolectric started for this
        // test.
        val auth = GlobalContext.get().get<AuthViewModel>()
        auth.usernameState.value = user
        auth.passwordState.value = password
        auth.login()
        // Waits for the first navigation event. After 10 seconds the test fails instead of
        // hanging.
        runBlocking { withTimeout(10_000) { auth.navigationEvents.first() } }
    }

    fun launchMain(): ActivityScenario<MainActivity> = closeAfterTest(ActivityScenario.launch(MainActivity::class.java))

    /**
     * With substring false, only nodes whose whole text matches count. waitUntil throws once the
     * timeout passes.
     */
    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }
}
