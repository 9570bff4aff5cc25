package br.com.zenroza.joinin.rep.start

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.SemanticsMatcher
import androidx.test.core.app.ActivityScenario
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.flows.AppFlowTest
import br.com.zenroza.joinin.rep.ui.auth.AuthActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start command, not a test (the pom leaves it out of `mvn test`):
 *
 *     mvn -B test -Dtest=AppStart [-Dstart.login=user:password]
 *
 * Starts the stand-in server and then the app under Robolectric, its host: the manifest's
 * Application and launcher activity, with the config URL setting pointed at the server. With
 * start.login it first logs in as that user, so the launcher shows the access's identification
 * screen; without it the launcher hands over to the login screen. Saves a picture of the screen
 * that shows to target/screenshots/start.png and prints its texts.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp-xhdpi")
class AppStart : AppFlowTest() {

    @Test
    fun start() {
        println("Stand-in server at ${server.url}")
        grantCameraAndLocation()
        frontCamera(true)
        System.getProperty("start.login")?.let {
            // limit = 2 lets the password contain ':'. A value without ':' has no second part, and
            // the destructuring throws.
            val (user, password) = it.split(":", limit = 2)
            loginAs(user, password)
            println("Logged in as $user")
        }

        // A var because it is replaced when the launcher hands over to the login screen.
        var scenario = ActivityScenario.launch<Activity>(app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
        compose.waitForIdle()
        // Robolectric records the activities the app starts; the login screen is started that way.
        generateSequence { shadowOf(app).nextStartedActivity }
            .firstOrNull { it.component?.className == AuthActivity::class.java.name }
            ?.let { scenario.close(); scenario = ActivityScenario.launch(it) }

        val pleaseWait = app.getString(R.string.please_wait_ellipsis)
        // Waits up to 15 s until some text shows and the "please wait" text is gone.
        compose.waitUntil(15_000) { texts().isNotEmpty() && pleaseWait !in texts() }
        Thread.sleep(1_000) // lets work off the main thread (config refresh, colours, images) settle
        compose.waitForIdle()

        // The path is relative to the working directory; mkdirs creates target/screenshots when it
        // is absent.
        val out = File("target/screenshots/start.png").apply { parentFile.mkdirs() }
        scenario.onActivity { activity ->
            val view = activity.window.decorView
            // A 360 × 800 dp screen at xhdpi (2 px per dp) gives a 720 × 1600 px bitmap.
            val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
            // Drawing gives real pixels only because of GraphicsMode NATIVE on the class.
            view.draw(Canvas(bitmap))
            // PNG is lossless, so the quality of 100 has no effect.
            out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("Screen of ${activity.javaClass.simpleName} saved to ${out.absolutePath}")
        }
        println("Texts on the screen:")
        texts().forEach { println("  $it") }
    }

    /**
     * The unmerged tree lists the texts inside merged nodes such as buttons one by one. Editable
     * text is added only when it is not empty.
     */
    private fun texts(): List<String> =
        compose.onAllNodes(SemanticsMatcher("any") { true }, useUnmergedTree = true).fetchSemanticsNodes().flatMap { node ->
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
                listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text?.takeIf { it.isNotEmpty() })
        }
}
