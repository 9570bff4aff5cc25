/*
 * Runs the login flow for a Compose screen. It sends the typed username and password to the config
 * repository. On success it applies the returned base URL and access record to the config holder,
 * the host interceptor and shared preferences, then loads the headquarter, saves it, resets the
 * view colors and emits one navigation event. Progress and errors are exposed as StateFlows: a 401
 * goes to the auth message and every other failure goes to the general error message. All steps
 * run in order inside one coroutine on the IO dispatcher.
 */
package br.com.zenroza.joinin.rep.ui.auth

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.api.HostSelectInterceptor
import br.com.zenroza.joinin.rep.api.error.BaseError
import br.com.zenroza.joinin.rep.di.ConfigHolder
import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.repository.config.IConfigRepository
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import br.com.zenroza.joinin.rep.util.ViewColorHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

class AuthViewModel(
    private val appContext: Context,
    private val configRepository: IConfigRepository,
    private val clockInRepository: IClockInRepository,
    private val hostSelectInterceptor: HostSelectInterceptor,
    private val configHolder: ConfigHolder,
    val sharedPreferencesUtils: ISharedPreferencesUtils,
    private val viewColorHolder: ViewColorHolder
) : ViewModel() {

    /**
     * Backs isLoading and also serves as the guard that makes login() return early while a request
     * is in flight.
     */
    private val loadingState = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = loadingState.asStateFlow()

    private val errorMessageState = MutableStateFlow<String?>(null)
    val errorMessage: StateFlow<String?> = errorMessageState.asStateFlow()

    val authErrorMessageState = MutableStateFlow<String?>(null)
    val authErrorMessage: StateFlow<String?> = authErrorMessageState.asStateFlow()

    /**
     * A Channel created with the default capacity is rendezvous, so send suspends until a
     * collector receives the event. Each event is consumed once and is not replayed to new
     * collectors the way a StateFlow value is.
     */
    private val navigationChannel = Channel<Unit>()
    val navigationEvents: Flow<Unit> = navigationChannel.receiveAsFlow()

    /**
     * Compose state bound to the input fields. login() reads the current values when the coroutine
     * runs.
     */
    val usernameState = mutableStateOf("")
    val passwordState = mutableStateOf("")

    fun login() {
        if (loadingState.value) return
        viewModelScope.launch(Dispatchers.IO) {
            // Clears the previous auth message so it does not stay on screen during a new attempt.
            authErrorMessageState.value = null
            loadingState.value = true
            val loginResult = configRepository.getRepPAccessFromConfig(usernameState.value, passwordState.value)
            // Success yields the access record. Every other result sets a message and yields null,
            // which ends the flow at the check below.
            val repPAccess: RepPAccess? = when (loginResult) {
                is NetworkResult.Success -> loginResult.result
                is NetworkResult.Error -> {
                    // Unauthorized responses are shown as authentication errors
                    if (loginResult.code == 401) {
                        authErrorMessageState.value = loginResult.errorResult.base ?: appContext.getString(R.string.request_unknown_error)
                    } else {
                        errorMessageState.value = loginResult.errorResult.base ?: appContext.getString(R.string.request_unknown_error)
                    }
                    null
                }
                else -> {
                    // Takes the second element of toPair as the message, falling back to
                    // request_unknown_error when base is null.
                    errorMessageState.value = loginResult.toPair { it.base ?: appContext.getString(R.string.request_unknown_error) }.second
                    null
                }
            }
            // Cleared before the null check so the indicator also stops when login fails.
            loadingState.value = false
            if (repPAccess == null) return@launch
            // toHttpUrlOrNull gives null for text that is not an http or https URL. For example,
            // "example.com" has no scheme, so it lands in the invalid branch.
            val baseUrlValido: HttpUrl? = repPAccess.account.joininConfig.baseUrl.toHttpUrlOrNull()
            if (baseUrlValido == null) {
                // Invalid base URL: discard any stored configuration
                errorMessageState.value = appContext.getString(R.string.invalid_url)
                // Clears the holder, the interceptor host and the stored URL, UUID and access
                // together, so none of them keeps a value from an earlier login.
                configHolder.baseUrl = null
                hostSelectInterceptor.setHost(null)
                sharedPreferencesUtils.setBaseUrl(null)
                sharedPreferencesUtils.putString("ACCESS_UUID", null)
                sharedPreferencesUtils.setAccess(null)
                return@launch
            } else {
                // Writes the same URL string to all three places and stores the access record's
                // own uuid under "ACCESS_UUID".
                configHolder.baseUrl = repPAccess.account.joininConfig.baseUrl
                hostSelectInterceptor.setHost(repPAccess.account.joininConfig.baseUrl)
                sharedPreferencesUtils.setBaseUrl(repPAccess.account.joininConfig.baseUrl)
                sharedPreferencesUtils.putString("ACCESS_UUID", repPAccess.uuid)
                sharedPreferencesUtils.setAccess(repPAccess)
            }
            // Turned on again for the second request after being cleared at the first checkpoint.
            loadingState.value = true
            sharedPreferencesUtils.setHeadquarterId(repPAccess.headquarterCode)
            sharedPreferencesUtils.setUserId(repPAccess.companyCode)
            // This request passes the account's uuid, not repPAccess.uuid, along with the company
            // and headquarter codes saved just above.
            val headquarterResultAPI: NetworkResult<Headquarter, BaseError> =
                clockInRepository.getHeadquarter(repPAccess.companyCode, repPAccess.headquarterCode, repPAccess.account.uuid)
            val headquarter: Headquarter? = when (headquarterResultAPI) {
                is NetworkResult.Success -> headquarterResultAPI.result
                else -> {
                    errorMessageState.value = headquarterResultAPI.toPair { it.base ?: appContext.getString(R.string.request_unknown_error) }.second
                    null
                }
            }
            // Cleared before the null check, as after the first request.
            loadingState.value = false
            if (headquarter == null) return@launch
            sharedPreferencesUtils.saveHeadquarter(headquarter)
            // Replaces the shared colour maps with empty ones before refreshColors repopulates
            // them.
            ViewColorHolder.colors.value = Pair(mutableMapOf(), mutableMapOf())
            viewColorHolder.refreshColors()
            sharedPreferencesUtils.clearAll()
            // Suspends until the screen collects the event. It is reached only after every earlier
            // step has succeeded.
            navigationChannel.send(Unit)
        }
    }

    /**
     * Closes the error dialog; the next failure opens it again.
     */
    fun dismissErrorDialog() {
        errorMessageState.value = null
    }

}
