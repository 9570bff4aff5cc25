/*
 * Tests the badge-scan identification screen, where MainActivity shows a CameraX PreviewView.
 * Robolectric delivers no camera frames, so scan finds the PreviewView by walking the view tree,
 * takes the analyzer the screen set on its CameraController by reflection, and calls its callback
 * with a code as a read frame would. Before that, scan advances the Compose test clock so the
 * preview's start-up wait has passed; a wait of 0 keeps the clock still, so the code arrives
 * inside that wait. The tests cover the camera permission request, a missing front camera, known
 * and unknown badges, and the switch to typed entry.
 */
package br.com.zenroza.joinin.rep.flows

import android.Manifest
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import br.com.zenroza.joinin.rep.ai.BarcodeAnalyzer
import br.com.zenroza.joinin.rep.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Identification by barcode scan (login cracha: scan + badge), from MainActivity. */
@RunWith(RobolectricTestRunner::class)
class ScanIdentificationTest : AppFlowTest() {

    private val prompt = "Mostre o crachá à câmera para continuar"

    /**
     * Callers set permissions and the front camera before calling this, because the screen is
     * built at launch; waiting for idle after the prompt lets the preview attach before preview()
     * searches for it.
     */
    private fun openCameraScreen(): ActivityScenario<MainActivity> {
        loginAs("cracha")
        return launchMain().also { waitForText(prompt); compose.waitForIdle() }
    }

    /**
     * This is a depth-first search: it returns this view if it is a PreviewView, otherwise the
     * first match among its children in order, and null when the subtree has none.
     */
    private fun View.previewView(): PreviewView? = this as? PreviewView
        ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).previewView() } }

    private fun ActivityScenario<MainActivity>.preview(): PreviewView? {
        var view: PreviewView? = null
        // onActivity runs on the main thread, so the result is carried out through the local var.
        onActivity { view = it.window.decorView.previewView() }
        return view
    }

    /** Hands a code to the analyzer the screen set on the preview's camera controller, as a read frame would. */
    private fun ActivityScenario<MainActivity>.scan(code: String, wait: Long = 4_100) {
        compose.mainClock.advanceTimeBy(wait) // the preview's start-up wait
        // getDeclaredField throws NoSuchFieldException if the CameraX class in use has no private
        // field of this name.
        val field = CameraController::class.java.getDeclaredField("mAnalysisAnalyzer").apply { isAccessible = true }
        // Both preview()!! and the cast throw here if no preview is shown or if the screen set
        // another kind of analyzer.
        val analyzer = field.get(preview()!!.controller) as BarcodeAnalyzer
        onActivity { analyzer.analyzerCallback(code) }
    }

    @Test
    fun `camera screen asks for the camera permission and shows no preview without it`() {
        grant(Manifest.permission.ACCESS_FINE_LOCATION)
        frontCamera(true)
        val scenario = openCameraScreen()
        scenario.onActivity { activity ->
            val request = shadowOf(activity).lastRequestedPermission
            // Only CAMERA is expected in the request, since location was granted before the
            // launch.
            assertEquals(listOf(Manifest.permission.CAMERA), request?.requestedPermissions?.toList())
        }
        assertNull(scenario.preview())
    }

    @Test
    fun `with the camera permission a front camera shows the preview, none shows the message`() {
        grantCameraAndLocation()
        frontCamera(false)
        // use closes this first activity before the front camera is turned on and a second
        // activity is launched.
        openCameraScreen().use { waitForText("Este aparelho não tem câmera frontal."); assertNull(it.preview()) }
        frontCamera(true)
        val scenario = launchMain()
        waitForText(prompt)
        compose.waitForIdle()
        assertNotNull(scenario.preview())
        // An empty result shows that the second activity, which has a front camera, no longer
        // shows the message.
        assertTrue(compose.onAllNodesWithText("Este aparelho não tem câmera frontal.").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun `a scanned badge is identified and clocked in, an unknown one shows the error dialog`() {
        grantCameraAndLocation()
        frontCamera(true)
        val scenario = openCameraScreen()
        scenario.scan("000200010001") // Carla, of another account
        // The server answers a badge from another account with 404, and the app shows that answer
        // in the Erro dialog.
        waitForText("Erro")
        compose.onNodeWithText("OK").performClick()
        compose.waitForIdle()
        // Dismissing the dialog enables the preview again, which restarts its wait: a code read now is dropped.
        scenario.scan("000100010002", wait = 0)
        compose.waitForIdle()
        // The prompt still showing, with no success screen, shows that the code read during the
        // wait was ignored.
        compose.onNodeWithText(prompt).assertExists()

        val before = server.records.size
        // With the default wait, the same badge now goes through and gives one new record, with
        // the same token the typed-code test gets for 1002.
        scenario.scan("000100010002")
        waitForText("Ponto registrado")
        assertEquals(before + 1, server.records.size)
        assertEquals("rep-token-bruno", server.records.last().token)
    }

    @Test
    fun `the switch button opens the typed-code screen for the badge`() {
        grantCameraAndLocation()
        frontCamera(true)
        openCameraScreen()
        compose.onNodeWithText("Digite o código do crachá").performClick()
        waitForText("Digite o código do seu crachá para continuar")
        waitForText("Código do crachá")
    }
}
