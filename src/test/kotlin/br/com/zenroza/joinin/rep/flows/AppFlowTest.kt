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
        server
        // Robolectric creates no content providers from the manifest; ML Kit needs its own, once per test JVM.
        if (runCatching { MlKitContext.getInstance() }.isFailure) {
            Robolectric.setupContentProvider(MlKitInitProvider::class.java, "${app.packageName}.mlkitinitprovider")
        }
    }

    @After
    fun stopApp() {
        stopKoin()
        forgetProcessState()
    }

    fun grant(vararg permissions: String) = shadowOf(app).grantPermissions(*permissions)

    fun grantCameraAndLocation() =
        grant(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)

    fun frontCamera(present: Boolean) =
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, present)

    /** Logs in through the app's own AuthViewModel, as the login screen does, and waits until it is done. */
    fun loginAs(user: String, password: String = "${user}123") {
        val auth = GlobalContext.get().get<AuthViewModel>()
        auth.usernameState.value = user
        auth.passwordState.value = password
        auth.login()
        runBlocking { withTimeout(10_000) { auth.navigationEvents.first() } }
    }

    fun launchMain(): ActivityScenario<MainActivity> = ActivityScenario.launch(MainActivity::class.java)

    fun waitForText(text: String, substring: Boolean = false, timeout: Long = 10_000) =
        compose.waitUntil(timeout) { compose.onAllNodesWithText(text, substring).fetchSemanticsNodes().isNotEmpty() }

    companion object {
        /**
         * WorkManager (started by the app's Koin) is process-wide, and Koin's compose locals keep the
         * first Koin they read as their default; the next application starts WorkManager again, and
         * the locals read the new Koin. Also before the class, after any other test class's app.
         */
        @OptIn(KoinInternalApi::class)
        @JvmStatic
        @BeforeClass
        fun forgetProcessState() {
            WorkManagerImpl.setDelegate(null)
            fun readAfresh(local: CompositionLocal<*>, value: () -> Any) {
                val holder = CompositionLocal::class.java.getDeclaredField("defaultValueHolder").apply { isAccessible = true }.get(local)
                holder.javaClass.getDeclaredField("current\$delegate").apply { isAccessible = true }.set(holder, lazy(value))
            }
            readAfresh(LocalKoinApplication) { GlobalContext.get() }
            readAfresh(LocalKoinScope) { GlobalContext.get().scopeRegistry.rootScope }
        }
    }
}
