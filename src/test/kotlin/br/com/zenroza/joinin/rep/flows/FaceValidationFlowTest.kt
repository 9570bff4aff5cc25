package br.com.zenroza.joinin.rep.flows

import android.Manifest
import android.graphics.Bitmap
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.camera.view.CameraController
import androidx.camera.view.PreviewView
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.core.content.FileProvider
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import br.com.pelnovia.androidlibraries.misc.toContentUri
import br.com.zenroza.joinin.rep.ai.FaceAnalyzer
import br.com.zenroza.joinin.rep.ui.main.MainActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Face validation: the facial access (login facial) sends each clock-in with a photo of the user's face. */
@RunWith(RobolectricTestRunner::class)
class FaceValidationFlowTest : AppFlowTest() {

    /** FileProvider keeps each authority's roots (the previous test's data folder) in a static cache. */
    @Before
    fun freshFileProviderRoots() =
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()

    /**
     * With location false, only the camera is granted, so location is still missing when the first
     * picture is taken.
     */
    private fun identify(registration: String, camera: Boolean = true, location: Boolean = true): ActivityScenario<MainActivity> {
        if (location) grantCameraAndLocation() else grant(Manifest.permission.CAMERA)
        // The front-camera feature is set before the app launches.
        frontCamera(camera)
        // Logging in before the launch makes MainActivity start with a session.
        loginAs("facial")
        val scenario = launchMain()
        // The registration field is typed into only after it has appeared.
        waitForText("Matrícula")
        compose.onNodeWithText("Matrícula").performTextInput(registration)
        compose.onNodeWithText("Confirmar").performClick()
        waitForText("Validação facial")
        return scenario
    }

    /** A small real JPEG in the cache directory, as the camera leaves it; its content URI and size. */
    private fun photo(): Pair<Uri, Long> {
        val file = File.createTempFile("img", ".jpg", app.cacheDir)
        val bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888)
        // Varied pixels keep the JPEG from being trivially small. At quality 100, the app's
        // compression can shrink it.
        for (x in 0 until 320) for (y in 0 until 240) bitmap.setPixel(x, y, Color.rgb(x % 256, y, (x * y) % 256))
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
        // A content URI, because a file URI cannot be queried (see
        // pictureThatCannotBeReadShowsErrorAndSendsNothing).
        return file.toContentUri(app) to file.length()
    }

    /**
     * Taps "Tirar foto", which installs the FaceAnalyzer, and returns the picture callback that its
     * valid-face action hands the saved capture to (CameraPreview's onPictureTaken): there is no
     * camera to capture here.
     */
    private fun takePicture(scenario: ActivityScenario<MainActivity>): (Uri) -> Unit {
        compose.onNodeWithText("Tirar foto").performClick()
        // The analyzer is installed only after the click has been processed.
        compose.waitForIdle()
        lateinit var callback: (Uri) -> Unit
        scenario.onActivity { activity ->
            fun View.preview(): PreviewView? = this as? PreviewView
                ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).preview() } }
            val controller = activity.window.decorView.preview()!!.controller!!
            // The analyzer is read from CameraController's private field by reflection.
            val analyzer = CameraController::class.java.getDeclaredField("mAnalysisAnalyzer")
                .apply { isAccessible = true }.get(controller) as FaceAnalyzer
            @Suppress("UNCHECKED_CAST")
            callback = analyzer.onValidFace.javaClass.declaredFields
                .map { it.isAccessible = true; it.get(analyzer.onValidFace) }
                .filterIsInstance<Function1<*, *>>().single() as (Uri) -> Unit
        }
        return callback
    }

    @Test
    fun userWithoutFrontCameraSeesMessageAndNotYouGoesBack() {
        identify("1001", camera = false)
        waitForText("Ana Souza")
        waitForText("Este aparelho não tem câmera frontal.")
        compose.onNodeWithText("Não é você?").performClick()
        waitForText("Digite sua matrícula para continuar")
    }

    @Test
    fun photoIsCompressedAndSentWithClockIn() {
        val scenario = identify("1001")
        waitForText("Ana Souza")
        // The server is shared by every test in the JVM, so only records added after this point
        // count.
        val before = server.records.size
        val (uri, originalSize) = photo()
        val onPictureTaken = takePicture(scenario)
        scenario.onActivity { onPictureTaken(uri) }
        waitForText("Ponto registrado")
        // Exactly one new record must arrive for one picture.
        val record = server.records.drop(before).single()
        assertEquals("rep-token-ana", record.token)
        assertEquals("REP Biometria", record.name)
        assertTrue(record.requiredFacialId)
        // The compressed JPEG replaced the capture in place and is what was sent.
        val sent = app.contentResolver.openInputStream(uri)!!.use { it.readBytes().size }
        assertEquals(sent, record.photoBytes)
        // A size equal to the original would mean the capture was sent uncompressed.
        assertNotEquals(originalSize.toInt(), record.photoBytes)
    }

    @Test
    fun refusedClockInShowsErrorAndLetsUserTryAgain() {
        // The server refuses clock-ins for this user, so every attempt ends in the same error.
        val scenario = identify("1003")
        waitForText("Davi Rocha")
        val onPictureTaken = takePicture(scenario)
        scenario.onActivity { onPictureTaken(photo().first) }
        waitForText("Colaborador afastado", substring = true)
        compose.onNodeWithText("OK").performClick()
        // The dialog must be gone before the next picture, or the second wait below could match
        // the old message.
        compose.waitUntil(5_000) { compose.onAllNodesWithText("Colaborador afastado", substring = true).fetchSemanticsNodes().isEmpty() }
        // The camera takes a new picture, and it goes out as a new clock-in.
        scenario.onActivity { onPictureTaken(photo().first) }
        // The same error reappearing shows that the second picture reached the server.
        waitForText("Colaborador afastado", substring = true)
    }

    @Test
    fun pictureThatCannotBeReadShowsErrorAndSendsNothing() {
        val scenario = identify("1001")
        waitForText("Ana Souza")
        val before = server.records.size
        // A file URI: no content provider answers its query.
        val uri = Uri.fromFile(File(app.cacheDir, photo().first.lastPathSegment!!))
        val onPictureTaken = takePicture(scenario)
        scenario.onActivity { onPictureTaken(uri) }
        waitForText("Ocorreu um erro inesperado.")
        // No record may reach the server when the picture cannot be read.
        assertEquals(before, server.records.size)
    }

    @Test
    fun coarseLocationGrantedLaterLetsTheNextPictureGoOut() {
        val scenario = identify("1003", location = false)
        waitForText("Davi Rocha")
        val onPictureTaken = takePicture(scenario)
        scenario.onActivity { onPictureTaken(photo().first) }
        waitForText("Colaborador afastado", substring = true)
        compose.onNodeWithText("OK").performClick()
        // The user grants coarse location (the required one) but not precise location; the
        // screen resumes after the system's dialog.
        grant(Manifest.permission.ACCESS_COARSE_LOCATION)
        // Stepping to STARTED and back to RESUMED plays the return from the system's permission
        // dialog.
        scenario.moveToState(Lifecycle.State.STARTED).moveToState(Lifecycle.State.RESUMED)
        // The next picture goes out, with no settings dialog in between.
        val again = takePicture(scenario)
        scenario.onActivity { again(photo().first) }
        // The refusal coming back shows that the picture went out with coarse location only.
        waitForText("Colaborador afastado", substring = true)
    }
}
