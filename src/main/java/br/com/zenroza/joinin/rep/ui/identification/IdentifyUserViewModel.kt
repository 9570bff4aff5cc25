/*
 * Looks up a user by the code they entered, then either passes that user on for a facial check or
 * clocks them in directly, tagging the clock-in with the device location when one is available.
 * Each subclass picks the identification method, and that choice decides which search field
 * receives the code. A loading flag blocks overlapping requests. Failures are published as a
 * message in actionError. Users who are identified or clocked in are delivered one at a time
 * through a channel that the screen collects.
 */
package br.com.zenroza.joinin.rep.ui.identification

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.util.getCurrentPreciseLocation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

abstract class IdentifyUserViewModel(
    private val appContext: Context,
    private val clockInRepository: IClockInRepository
) : ViewModel() {

    /**
     * REGISTRATION sends the code as documentNumber and BADGE sends it as code; the other search
     * argument stays null.
     */
    abstract fun getMethod(): IdentificationMethod

    private val isLoadingState: MutableStateFlow<Boolean> = MutableStateFlow(false)
    val isLoading: StateFlow<Boolean> = isLoadingState.asStateFlow()

    /**
     * Channel() with no arguments has no buffer, so send suspends until a collector takes the
     * user, and receiveAsFlow gives each user to only one collector.
     */
    private val identifiedUserChannel: Channel<User> = Channel()
    val identifiedUsers: Flow<User> = identifiedUserChannel.receiveAsFlow()

    /**
     * A StateFlow drops an emit equal to the current value, so the same message twice in a row is
     * not shown again; the screen clears it to null when the error dialog is dismissed.
     */
    val actionError: MutableStateFlow<String?> = MutableStateFlow(null)
    val errors: StateFlow<String?> = actionError.asStateFlow()

    /**
     * Set to true only after a successful direct clock-in; nothing here resets it.
     */
    val identified: MutableState<Boolean> = mutableStateOf(false)

    fun identifyUser(code: String, access: RepPAccess) {
        // A call made while a request is still running is ignored, so a double tap cannot search
        // or clock in twice.
        if (isLoadingState.value) return
        isLoadingState.value = true

        viewModelScope.launch {
            // The labelled run lets each early exit use return@to and still reach the reset of the
            // loading flag after it.
            run to@{
                val userResult = clockInRepository.searchUser(
                    documentNumber = if (getMethod() == IdentificationMethod.REGISTRATION) code else null,
                    code = if (getMethod() == IdentificationMethod.BADGE) code else null,
                    hiredBy = access.account.uuid
                )

                // For Error, the server's base message is used, or a generic string when it is
                // null. Any other non-success variant emits nothing, but loading is still cleared.
                if (userResult !is NetworkResult.Success) {
                    when (userResult) {
                        is NetworkResult.NetworkError -> actionError.emit(userResult.error)
                        is NetworkResult.GenericError -> actionError.emit(userResult.error)
                        is NetworkResult.NotFound -> actionError.emit(userResult.error)
                        is NetworkResult.Error -> {
                            val message =
                                userResult.errorResult.base ?: appContext.getString(R.string.request_unknown_error)
                            actionError.emit(message)
                        }
                        else -> {
                            /* no-op */
                        }
                    }

                    return@to
                }

                // If facial identification is required and the user has not set it up, an error is
                // shown and no clock-in happens.
                if (access.requiresFacialId && userResult.result.hasFacialId.not()) {
                    actionError.emit(
                        appContext.getString(R.string.facial_id_not_set_up_msg)
                    )

                    return@to
                }

                // The facial path only hands the user to the collector; no clock-in is made here
                // and identified stays false.
                if (access.requiresFacialId) {
                    identifiedUserChannel.send(userResult.result)

                    return@to
                }

                // A null location sends null latitude and longitude rather than stopping the
                // clock-in.
                val location = getCurrentPreciseLocation(appContext)
                val latitude = location?.latitude
                val longitude = location?.longitude

                // Uses the user's tokenRep. requiredFacialId is false because this path runs only
                // when the access does not require a facial check.
                val clockResult = clockInRepository.clockIn(
                    token = userResult.result.tokenRep,
                    attachment = null,
                    latitude = latitude,
                    longitude = longitude,
                    requiredFacialId = false,
                    uuid = access.account.uuid,
                    callerName = access.name
                )

                // identified is set before send. Because send waits for a collector, isLoading
                // stays true until the screen receives the user.
                if (clockResult is NetworkResult.Success) {
                    identified.value = true
                    identifiedUserChannel.send(userResult.result)
                } else {
                    when (clockResult) {
                        is NetworkResult.NetworkError -> actionError.emit(clockResult.error)
                        is NetworkResult.GenericError -> actionError.emit(clockResult.error)
                        is NetworkResult.NotFound -> actionError.emit(clockResult.error)
                        is NetworkResult.Error -> {
                            val message =
                                clockResult.errorResult.base ?: appContext.getString(R.string.request_unknown_error)
                            actionError.emit(message)
                        }
                        else -> {
                            /* no-op */
                        }
                    }
                }
            }
            isLoadingState.value = false
        }
    }
}
