/*
 * Checks how the repository and OkHttp clients, joined by the app's real Koin modules, turn HTTP
 * outcomes into NetworkResult values under Robolectric. setUp starts a MockWebServer and a Koin
 * context and points the HostSelectInterceptor at the server. Each test queues canned responses,
 * then inspects both the result and the request the server recorded. tearDown stops Koin before
 * shutting the server down. The cases are success, a 404 with the caller's message, error bodies
 * with and without a usable base field, I/O failure, the multipart clock-in form, logout on 404
 * from the config client, and ConfigHolder's trailing slash.
 */
package br.com.zenroza.joinin.rep.data

import android.app.Application
import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.api.HostSelectInterceptor
import br.com.zenroza.joinin.rep.api.error.BaseError
import br.com.zenroza.joinin.rep.di.ConfigHolder
import br.com.zenroza.joinin.rep.di.appModule
import br.com.zenroza.joinin.rep.di.appRepoModule
import br.com.zenroza.joinin.rep.di.configProviderModule
import br.com.zenroza.joinin.rep.di.endpointModule
import br.com.zenroza.joinin.rep.di.mainNetworkModule
import br.com.zenroza.joinin.rep.di.networkModule
import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.testAccess
import br.com.zenroza.joinin.rep.util.Deauther
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.Koin
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * The network stack as the app's Koin modules join it, against a local MockWebServer.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetworkLayerTest {

    /**
     * JUnit creates a new instance for every test method, so each test gets its own server and
     * port.
     */
    private val server = MockWebServer()
    private lateinit var koin: Koin
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() {
        server.start()
        koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(endpointModule, mainNetworkModule, appModule, appRepoModule, configProviderModule, networkModule)
        }.koin
        // As after a login: the main Retrofit was built before any host was known.
        koin.get<HostSelectInterceptor>().setHost(server.url("/").toString())
    }

    @After
    fun tearDown() {
        stopKoin()
        server.shutdown()
    }

    /**
     * Runs the repository call blocking on the test thread; the arguments 10, 20 and "acc" show up
     * as query parameters in the expected path.
     */
    private fun headquarter() = runBlocking { koin.get<IClockInRepository>().getHeadquarter(10, 20, "acc") }

    @Test
    fun successGoesToStoredHostWithKeyHeaders() {
        server.enqueue(MockResponse().setBody("""{"headquarter":{"name":"Matriz","primary_colors":null}}"""))
        val result = headquarter() as NetworkResult.Success
        assertEquals("Matriz", result.result.name)
        val request = server.takeRequest()
        assertEquals("/rep/headquarters/search?cod_emp_erp=10&cod_fil_erp=20&uuid=acc", request.path)
        // The platform header is set by the network stack, not by the repository caller.
        assertEquals("3", request.getHeader("platform"))
    }

    @Test
    fun notFoundUsesCallersMessage() {
        // The body carries a base message, yet the 404 result must hold the not-found string for
        // searchUser, not that message.
        server.enqueue(MockResponse().setResponseCode(404).setBody("""{"base":"ignored"}"""))
        // The null first argument is left out of the query, as the expected path shows.
        val result = runBlocking { koin.get<IClockInRepository>().searchUser(null, "123", "acc") }
        assertEquals(NetworkResult.NotFound(app.getString(R.string.no_user_found_with_code)), result)
        assertEquals("/rep/users/search?identification_badge=123&uuid=acc", server.takeRequest().path)
    }

    @Test
    fun httpErrorWithBaseBodyGivesError() {
        server.enqueue(MockResponse().setResponseCode(422).setBody("""{"base":"Código inválido"}"""))
        // A 422 whose JSON has a base field becomes Error with that BaseError and the status code.
        assertEquals(NetworkResult.Error(BaseError("Código inválido"), 422), headquarter())
    }

    @Test
    fun httpErrorWithoutUsableBodyGivesGenericError() {
        // The HTML body cannot be read as the error JSON, so the result falls back to the generic
        // message and keeps status 500.
        server.enqueue(MockResponse().setResponseCode(500).setBody("<html>oops</html>"))
        assertEquals(NetworkResult.GenericError(app.getString(R.string.request_unknown_error), 500), headquarter())
    }

    @Test
    fun ioFailureGivesNetworkError() {
        // With the server already shut down the connection fails, which maps to NetworkError with
        // no status code.
        server.shutdown()
        assertEquals(NetworkResult.NetworkError(app.getString(R.string.request_network_error)), headquarter())
    }

    @Test
    fun clockInSendsFormToCreateRecord() {
        server.enqueue(MockResponse().setBody("{}"))
        val result = runBlocking {
            koin.get<IClockInRepository>().clockIn("tok", null, -23.5, null, false, "acc", "REP 1")
        }
        assertTrue(result is NetworkResult.Success)
        val request = server.takeRequest()
        // Method and path are compared as one string, so a mismatch shows both.
        assertEquals("PATCH /rep/users/create_record", "${request.method} ${request.path}")
        assertTrue(request.getHeader("Content-Type")!!.startsWith("multipart/form-data"))
        val body = request.body.readUtf8()
        // For this call, the form must carry token_rep and a latitude part but no longitude part.
        assertTrue(body.contains("name=\"token_rep\"") && body.contains("journey_record[latitude]"))
        assertFalse(body.contains("journey_record[longitude]"))
    }

    @Test
    fun notFoundOnConfigClientLogsOutExceptOnCurrentConfig() {
        val prefs = koin.get<ISharedPreferencesUtils>()
        prefs.setAccess(testAccess)
        var deauthed: Boolean? = null
        // Records the value the Deauther hands to its callback; null afterwards means it was never
        // called.
        koin.get<Deauther>().callback = { deauthed = it }
        // The named config client is called directly, outside the repository, so only its own
        // interceptors react to the 404.
        val client = koin.get<OkHttpClient>(named("configOkHttpClient"))
        fun call404(path: String) {
            server.enqueue(MockResponse().setResponseCode(404))
            client.newCall(Request.Builder().url(server.url(path)).build()).execute().close()
        }

        // A 404 on the current-config path must leave the session in place and not call the
        // callback.
        call404("/integrations/rep_p_accesses/current_rep_p_config")
        assertTrue(prefs.isLoggedIn())
        assertNull(deauthed)

        // A 404 on the other config path clears the stored access and reports true.
        call404("/integrations/rep_p_accesses/rep_p_config")
        assertFalse(prefs.isLoggedIn())
        assertEquals(true, deauthed)
    }

    @Test
    fun configHolderKeepsOneTrailingSlash() {
        val holder = koin.get<ConfigHolder>()
        // The setter adds a slash when one is missing and does not double an existing one.
        holder.baseUrl = "http://api.local:8080"
        assertEquals("http://api.local:8080/", holder.baseUrl)
        holder.baseUrl = "http://api.local:8080/"
        assertEquals("http://api.local:8080/", holder.baseUrl)
    }
}
