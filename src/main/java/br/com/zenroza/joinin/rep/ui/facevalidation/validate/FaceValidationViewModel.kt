/*
 * Sends a captured face photo as a clock-in request and reports the outcome to the screen. clockIn
 * runs in viewModelScope: it turns loading on, reads the device location, reads the photo's name
 * and MIME type from its content URI, calls the repository, and maps the result to either a
 * success event or an error message. The screen watches successEvents, errorMessageFlow and
 * isLoadingFlow. After an error it calls clearActionError so a new attempt can start.
 */
package br.com.zenroza.joinin.rep.ui.facevalidation.validate

import android.content.Context
import android.net.Uri
import android.provider.OpenableColumns
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.api.error.BaseError
import br.com.zenroza.joinin.rep.domain.ui.FileAttachment
import br.com.zenroza.joinin.rep.repository.clockin.IClockInRepository
import br.com.zenroza.joinin.rep.ui.ImageProcessingViewModel
import br.com.zenroza.joinin.rep.ui.destinations.FaceValidationScreenDestination
import br.com.zenroza.joinin.rep.util.getCurrentPreciseLocation
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

class FaceValidationViewModel(
    private val appContext: Context,
    private val repository: IClockInRepository,
    handle: SavedStateHandle
) : ImageProcessingViewModel(appContext) {
    /**
     * Supplies the token, account UUID and caller name sent with every clock-in request.
     */
    val args = FaceValidationScreenDestination.argsFrom(handle)

    /**
     * A Channel built with no arguments is a rendezvous channel, so send suspends until a
     * collector takes the event. Loading therefore stays on until the screen collects the success.
     * receiveAsFlow delivers each event to one collector and does not replay it.
     */
    private val successChannel = Channel<Unit>()
    val successEvents = successChannel.receiveAsFlow()

    /**
     * Null means no error is shown. Any non-null value is the text the screen displays.
     */
    private val errorMessage = MutableStateFlow<String?>(null)
    val errorMessageFlow: StateFlow<String?> = errorMessage.asStateFlow()

    private val isLoading = MutableStateFlow(false)
    val isLoadingFlow: StateFlow<Boolean> = isLoading.asStateFlow()

    val submitEnabled = MutableStateFlow(true)

    val attachmentError = MutableStateFlow(false)

    /**
     * Hides the error dialog and lets the camera take a new picture.
     */
    fun clearActionError() {
        errorMessage.value = null
        // Clearing the error also sets submitEnabled back to true. Together they return the screen
        // to a state where it can submit again.
        submitEnabled.value = true
    }

    /**
     * At most one request is made per cursor row that has a readable name, and only when the URI
     * resolves to a MIME type. A failure at any step reaches the catch block.
     */
    @Suppress("ComplexCondition", "NestedBlockDepth")
    fun clockIn(uri: Uri) {
        viewModelScope.launch {
            isLoading.emit(true)
            // If no location is available, latitude and longitude are null and are sent to the
            // repository as null.
            val currentLocation = getCurrentPreciseLocation(appContext)
            val latitude = currentLocation?.latitude
            val longitude = currentLocation?.longitude

            try {
                var sent = false
                appContext.contentResolver.query(uri, null, null, null, null)
                    .use { c ->
                        while (c?.moveToNext() == true) {
                            // getColumnIndexOrThrow throws when the display-name column is
                            // missing, and that exception is handled by the catch block.
                            val filename = c.getString(c.getColumnIndexOrThrow(OpenableColumns.DISPLAY_NAME))

                            // Without a MIME type no FileAttachment is built, and that row is
                            // skipped.
                            appContext.contentResolver.getType(uri)?.let {
                                FileAttachment(name = filename, fileUri = uri, mimeType = it)
                            }?.also { file ->
                                sent = true
                                // For example, a URI with one row and type image/jpeg gives one
                                // request. An Error result whose errorResult is not a BaseError
                                // fails the cast, and the user sees the generic message. Result
                                // types not listed here show no message, but loading is still
                                // cleared.
                                when (
                                    val response = repository.clockIn(
                                        token = args.user.tokenRep,
                                        attachment = file,
                                        latitude = latitude,
                                        longitude = longitude,
                                        requiredFacialId = true,
                                        uuid = args.accountUuid,
                                        callerName = args.accessName
                                    )
                                ) {
                                    is NetworkResult.Success -> successChannel.send(Unit)
                                    is NetworkResult.NetworkError -> errorMessage.emit(response.error)
                                    is NetworkResult.GenericError -> errorMessage.emit(response.error)
                                    is NetworkResult.NotFound -> errorMessage.emit(response.error)
                                    is NetworkResult.Error ->
                                        errorMessage.emit(
                                            (response.errorResult as BaseError).base
                                                ?: appContext.getString(R.string.request_unknown_error)
                                        )

                                    else -> Unit
                                }
                                // Loading is cleared once a response has arrived.
                                isLoading.emit(false)
                            }
                        }
                    }
                // No row or no MIME type sent nothing: that fails like any other error below.
                check(sent) { "Nothing to send for $uri" }
            } catch (e: Exception) {
                // Any exception from the query, the cursor, the repository call or the check
                // above ends up here.
                // The user sees only the generic message and the loading state is cleared.
                isLoading.emit(false)
                e.printStackTrace()
                errorMessage.emit(appContext.getString(R.string.request_unknown_error))
            }

            // This runs after both success and handled errors, so every attempt discards the
            // current attachment before a retry.
            attachment.value?.let { discardAttachment(it) }
        }
    }
}
