/*
 * Runs the app from its launcher intent and from AuthActivity against the test server, and checks
 * what a login stores in the session preferences and which activity is started next. Robolectric
 * does not start the activities the app asks for; it only records their intents. So launchStarted
 * polls the recorded intents for one of the wanted class and launches it, and startedActivities
 * drains the record to check what was asked for. After each test, the AuthActivity.sessionExpired
 * flag is reset. The tests cover a full login, rejected logins, an unknown user, and a refused
 * config refresh.
 */
package br.com.zenroza.joinin.rep.flows

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ActivityScenario
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.ui.auth.AuthActivity
import br.com.zenroza.joinin.rep.ui.main.MainActivity
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Start from the launcher, login through the login screen, config refresh. */
@RunWith(RobolectricTestRunner::class)
class StartAndLoginTest : AppFlowTest() {

    /**
     * This is a getter, so the Koin lookup runs at each use rather than when the test object is
     * built.
     */
    private val prefs get() = GlobalContext.get().get<ISharedPreferencesUtils>()

    @After
    fun forgetSessionExpired() {
        // The flag is class-level state, so without this reset a value set by one test would still
        // hold in later tests while the class stays loaded.
        AuthActivity.sessionExpired = false
    }

    /** Waits until the app starts an activity of [cls] (Robolectric only records it) and launches that intent. */
    private fun launchStarted(cls: Class<out Activity>): ActivityScenario<Activity> {
        var intent: Intent? = null
        compose.waitUntil(10_000) {
            // nextStartedActivity removes the oldest recorded intent, so intents of other classes
            // are consumed and lost while this waits.
            intent = shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == cls.name }
            intent != null
        }
        // waitUntil throws after 10 s without a match, so intent is non-null whenever this line
        // runs.
        return closeAfterTest(ActivityScenario.launch(intent!!))
    }

    private fun startedActivities() =
        generateSequence { shadowOf(app).nextStartedActivity }.mapNotNull { it.component?.className }.toList()

    private fun typeLogin(user: String, password: String) {
        // performTextReplacement replaces the whole text, so a retry after an error needs no
        // clearing first.
        compose.onNodeWithText("Usuário").performTextReplacement(user)
        compose.onNodeWithText("Senha").performTextReplacement(password)
        // Matching text together with a click action picks the clickable Entrar even when the same
        // text also appears on a non-clickable node.
        compose.onNode(hasText("Entrar") and hasClickAction()).performScrollTo().performClick()
    }

    @Test
    fun launcherLoggedOutLogsInThroughTheLoginScreenToTheAccessScreen() {
        grantCameraAndLocation()
        frontCamera(true)
        val launcher = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        assertEquals(MainActivity::class.java.name, launcher.component?.className)
        // The launcher activity is closed at once, because only the AuthActivity start it records
        // is needed.
        ActivityScenario.launch<Activity>(launcher).close()

        // Headquarter and company codes (cracha's access: headquarter 2, company 1) as stored.
        val ids = { app.getSharedPreferences("rep_session", 0).let { it.getInt("HEADQUARTER_ID", -1) to it.getInt("USER_ID", -1) } }
        launchStarted(AuthActivity::class.java).use {
            waitForText("Entrar")
            typeLogin("cracha", "cracha123")
            // The login stores the codes before it asks for the headquarter.
            compose.waitUntil(10_000) { prefs.getHeadquarter() != null }
            assertEquals(2 to 1, ids())
            // Clearing the headquarter id lets the wait after the launch see the config refresh
            // write it again; otherwise ids().first would already differ from -1.
            prefs.setHeadquarterId(null)
            // This is called inside use, so it waits for the MainActivity start that follows the
            // login.
            launchStarted(MainActivity::class.java)
        }
        waitForText(app.getString(R.string.show_badge_to_continue))
        assertEquals("REP Portaria", prefs.getAccess()?.name)
        // The config refresh stores them again.
        compose.waitUntil(10_000) { ids().first != -1 }
        assertEquals(2 to 1, ids())
    }

    @Test
    fun loginErrorsShowUnderTheFieldsOrInADialogAndStoreNothing() {
        ActivityScenario.launch(AuthActivity::class.java).use {
            waitForText("Entrar")
            typeLogin("teclado", "errada")
            // A wrong password comes back as 401 with this message, which is expected under the
            // fields, while no "Falha no Login" dialog may appear.
            waitForText("Usuário ou senha inválidos")
            assertTrue(compose.onAllNodesWithText("Falha no Login").fetchSemanticsNodes().isEmpty())

            typeLogin("urlruim", "urlruim123")
            waitForText(app.getString(R.string.invalid_url))
            // After the invalid_url message, these checks show that no session, base URL or access
            // uuid was stored and that MainActivity was not started.
            assertFalse(prefs.isLoggedIn())
            assertNull(prefs.getBaseUrl())
            assertNull(prefs.getString("ACCESS_UUID"))
            assertFalse(MainActivity::class.java.name in startedActivities())
        }
    }

    @Test
    fun unknownUserComesBackToLoginWithSessionExpired() {
        ActivityScenario.launch(AuthActivity::class.java).use {
            waitForText("Entrar")
            typeLogin("ninguem", "ninguem123")
            // The server answers an unknown user with 404, after which the app starts AuthActivity
            // again; that new activity must show the session_expired message.
            launchStarted(AuthActivity::class.java)
        }
        waitForText(app.getString(R.string.session_expired))
        waitForText("Entrar")
    }

    @Test
    fun refusedConfigRefreshKeepsTheStoredAccessAndItsScreen() {
        loginAs("teclado")
        // The server knows no access with this uuid, so the config refresh for it is answered with
        // 404.
        prefs.putString("ACCESS_UUID", "acesso-desconhecido")
        launchMain()
        waitForText("Digite sua matrícula para continuar")
        // The refresh runs on its own; a logout would start AuthActivity.
        Thread.sleep(1_500)
        compose.waitForIdle()
        // No recorded AuthActivity start means the refused refresh did not log the user out.
        assertFalse(AuthActivity::class.java.name in startedActivities())
        assertEquals("REP Recepção", prefs.getAccess()?.name)
        waitForText("Digite sua matrícula para continuar")
    }
}
