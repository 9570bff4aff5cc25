/*
 * Loads the stored access, turns it into the screen the app should open on and, when the user is
 * logged in, refreshes the access and then the headquarter from the network. repAccessFlow is the
 * shared state: the first coroutine emits the stored access, its collector maps each value to
 * destination, and updateConfig emits a fresh access only when its base URL parses.
 * updateHeadquarter is launched from updateConfig after the company and headquarter codes are
 * saved. Most failures return quietly, but a failed access fetch with no access in the flow clears
 * preferences and invokes the deauth callback with true.
 */
package br.com.zenroza.joinin.rep.ui.main

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.api.HostSelectInterceptor
import br.com.zenroza.joinin.rep.di.ConfigHolder
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.domain.ui.UiColor
import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.repository.config.IConfigRepository
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCameraScreenDestination
import br.com.zenroza.joinin.rep.ui.destinations.IdentificationCodeScreenDestination
import br.com.zenroza.joinin.rep.ui.identification.IdentificationMethod
import br.com.zenroza.joinin.rep.ui.identification.ReadMethod
import br.com.zenroza.joinin.rep.util.Deauther
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import br.com.zenroza.joinin.rep.util.ViewColorHolder
import com.ramcosta.composedestinations.spec.Direction
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import okhttp3.HttpUrl.Companion.toHttpUrl

class MainViewModel(
    private val configRepository: IConfigRepository,
    private val clockInRepository: IClockInRepository,
    private val hostSelectInterceptor: HostSelectInterceptor,
    private val configHolder: ConfigHolder,
    private val sharedPreferencesUtils: ISharedPreferencesUtils,
    private val viewColorHolder: ViewColorHolder,
    private val deauther: Deauther,
) : ViewModel() {

    //region Variables
    private val repAccessFlow: MutableStateFlow<RepPAccess?> = MutableStateFlow(null)
    /**
     * Read-only view for the UI; a null value makes destination null.
     */
    val repAccessState: StateFlow<RepPAccess?> = repAccessFlow.asStateFlow()

    /**
     * Kotlin runs property initializers and init blocks in declaration order, so these calls
     * finish before destination and shouldUpdateConfig are set; their return values are discarded.
     */
    init {
        sharedPreferencesUtils.getHeadquarter()
        sharedPreferencesUtils.getBaseUrl()
    }

    val destination: MutableState<Direction?> = mutableStateOf(null)
    /**
     * Read once at construction, so logging in later does not start a config update for this
     * instance.
     */
    val shouldUpdateConfig: Boolean = sharedPreferencesUtils.isLoggedIn()
    //endregion

    //region init
    init {
        viewModelScope.launch {
            repAccessFlow.emit(sharedPreferencesUtils.getAccess())
            // collectLatest does not complete, so this coroutine runs until viewModelScope is
            // cancelled, and every access emitted later, including the one from updateConfig,
            // replaces destination.
            repAccessState.collectLatest {
                destination.value = if (it == null) {
                    null
                } else {
                    // Only id 1 selects scanning and only id 2 selects registration; for example,
                    // read method id 1 with identification id 3 gives the camera screen for BADGE.
                    val readMethod = if (it.defaultReadMethod.id == 1) ReadMethod.SCAN else ReadMethod.KEYBOARD
                    val identificationMethod = if (it.identificationMethod.id == 2) {
                        IdentificationMethod.REGISTRATION
                    } else {
                        IdentificationMethod.BADGE
                    }
                    val keyboard = readMethod == ReadMethod.KEYBOARD
                    val scan = readMethod == ReadMethod.SCAN
                    val registration = identificationMethod == IdentificationMethod.REGISTRATION
                    // Registration cases are checked first, so the last two branches handle badge
                    // identification only.
                    when {
                        scan && registration -> IdentificationCameraScreenDestination.directionFor(
                            IdentificationMethod.REGISTRATION
                        )

                        keyboard && registration -> IdentificationCodeScreenDestination.directionFor(
                            IdentificationMethod.REGISTRATION
                        )

                        scan -> IdentificationCameraScreenDestination.directionFor(IdentificationMethod.BADGE)
                        else -> IdentificationCodeScreenDestination.directionFor(IdentificationMethod.BADGE)
                    }
                }
            }
        }
        // Runs on the IO dispatcher, separately from the coroutine that emits the stored access.
        if (shouldUpdateConfig) viewModelScope.launch(Dispatchers.IO) {
            updateConfig()
        }
    }
    //endregion

    //region update config
    private suspend fun updateConfig() {
        val result = configRepository.getCurrentRepPAccess(
            sharedPreferencesUtils.getString("ACCESS_UUID") ?: ""
        )
        // A non-success result, or a success whose result is null, ends the update here.
        val repAccess = when (result) {
            is NetworkResult.Success -> result.result
            else -> {
                // no stored access to fall back on: log out
                if (repAccessFlow.value == null) {
                    sharedPreferencesUtils.clear()
                    deauther.callback?.invoke(true)
                }
                null
            }
        } ?: return
        val baseUrl = repAccess.account.joininConfig.baseUrl
        // An unparsable base URL skips emitting and saving the access and leaves the host
        // unchanged, but the codes below are still saved and the headquarter is still fetched.
        val url = try { baseUrl.toHttpUrl() } catch(e: IllegalArgumentException) { null }
        if (url != null)  {
            repAccessFlow.emit(repAccess)
            configHolder.baseUrl = baseUrl
            hostSelectInterceptor.setHost(baseUrl)
            sharedPreferencesUtils.setBaseUrl(baseUrl)
            sharedPreferencesUtils.setAccess(repAccess)
        }
        val companyCode = repAccess.companyCode
        val headquarterCode = repAccess.headquarterCode
        sharedPreferencesUtils.setHeadquarterId(headquarterCode)
        sharedPreferencesUtils.setUserId(companyCode)
        // Launched rather than awaited, so updateConfig returns before the headquarter request
        // finishes.
        viewModelScope.launch(Dispatchers.IO) {
            updateHeadquarter(companyCode, headquarterCode, repAccess)
        }
    }

    private suspend fun updateHeadquarter(companyId: Int, branchId: Int, repAccess: RepPAccess) {
        val result = clockInRepository.getHeadquarter(companyId, branchId, repAccess.account.uuid)
        val headquarter = when (result) {
            is NetworkResult.Success -> result.result
            else -> null
        } ?: return
        sharedPreferencesUtils.saveHeadquarter(headquarter)
        // Replaces the shared color maps with empty ones before refreshColors runs.
        ViewColorHolder.colors.value = mutableMapOf<String, UiColor>() to mutableMapOf()
        viewColorHolder.refreshColors()
        sharedPreferencesUtils.clearAll()
    }
    //endregion
}
