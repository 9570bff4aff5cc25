/*
 * Checks the session store under Robolectric. Data saved by a login and followed by clearAll is
 * read back by a new SharedPreferencesUtils, clear removes all of it, and ViewColorHolder turns
 * the stored headquarter colours into UiColor values. Each call to prefs builds a new instance
 * over the same application, so only the preferences file carries state between them.
 */
package br.com.zenroza.joinin.rep.data

import br.com.zenroza.joinin.rep.domain.ui.UiColor
import br.com.zenroza.joinin.rep.testAccess
import br.com.zenroza.joinin.rep.testHeadquarter
import br.com.zenroza.joinin.rep.util.ViewColorHolder
import br.com.zenroza.joinin.rep.util.impl.SharedPreferencesUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class SharedPreferencesUtilsTest {

    private fun prefs() = SharedPreferencesUtils(RuntimeEnvironment.getApplication())

    /** What a login stores (AuthViewModel), then the clearAll that follows it. */
    private fun login() = prefs().apply {
        setBaseUrl("http://api.local/")
        // ACCESS_UUID has no setter, so it is written by key; it survives clearAll because it is
        // in SESSION_KEYS.
        putString("ACCESS_UUID", testAccess.uuid)
        setAccess(testAccess)
        setHeadquarterId(10)
        setUserId(20)
        saveHeadquarter(testHeadquarter)
        clearAll()
    }

    @Test
    fun loginSurvivesNewInstanceAndClearAll() {
        login()
        val again = prefs()
        assertTrue(again.isLoggedIn())
        assertEquals("http://api.local/", again.getBaseUrl())
        assertEquals(testAccess.uuid, again.getString("ACCESS_UUID"))
        assertEquals(testAccess, again.getAccess())
        assertEquals(testHeadquarter, again.getHeadquarter())
    }

    @Test
    fun clearLogsOut() {
        login().clear()
        val again = prefs()
        assertFalse(again.isLoggedIn())
        assertNull(again.getAccess())
        assertNull(again.getBaseUrl())
        assertNull(again.getString("ACCESS_UUID"))
        assertNull(again.getHeadquarter())
    }

    @Test
    fun viewColorHolderReadsSavedHeadquarterColours() {
        // Building ViewColorHolder over the logged-in store makes the saved colours appear in its
        // shared colors value, read right after.
        ViewColorHolder(login())
        val (primary, secondary) = ViewColorHolder.colors.value
        // The colour and the contrast strings are not expected to convert alike: colour #11223344
        // must give 0x44112233, while contrast #80000000 is expected as 0x80000000.
        assertEquals(UiColor(0x44112233, 0xFFFFFFFF.toInt()), primary["primary"])
        assertEquals(UiColor(0xDDAABBCC.toInt(), 0x80000000.toInt()), secondary["secondary"])
    }
}
