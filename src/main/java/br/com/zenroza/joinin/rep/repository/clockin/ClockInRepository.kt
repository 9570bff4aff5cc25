/*
 * Implements IClockInRepository by passing ClockInEndpoint calls through
 * RequestHandler.handleAsResult, which returns each outcome as a NetworkResult of the value or a
 * BaseError. searchUser and getHeadquarter unwrap the user or headquarter field of the endpoint
 * response. clockIn builds a multipart form from location, the facial-id flag, token, uuid, caller
 * name and an optional photo read through the Context's ContentResolver. The methods share no
 * mutable state and need no call order.
 */
package br.com.zenroza.joinin.rep.repository.clockin

import android.content.Context
import br.com.pelnovia.androidlibraries.network.BaseRequestHandler
import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.api.RequestHandler
import br.com.zenroza.joinin.rep.api.endpoint.ClockInEndpoint
import br.com.zenroza.joinin.rep.api.error.BaseError
import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.domain.ui.FileAttachment
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody

class ClockInRepository(
    private val context: Context,
    private val requestHandler: RequestHandler,
    private val endpoint: ClockInEndpoint
) : IClockInRepository {


    override suspend fun searchUser(
        documentNumber: String?,
        code: String?,
        hiredBy: String
    ): NetworkResult<User, BaseError> {
        // Only this call passes notFoundErrorMsg, with no_user_found_with_code; getHeadquarter
        // leaves handleAsResult's default.
        return requestHandler.handleAsResult(
            notFoundErrorMsg = R.string.no_user_found_with_code,
            function = { endpoint.searchUser(documentNumber, code, hiredBy).user },
        )
    }

    override suspend fun getHeadquarter(
        companyId: Int,
        headquarterId: Int,
        uuid: String
    ): NetworkResult<Headquarter, BaseError> {
        return requestHandler.handleAsResult(
            function = { endpoint.searchHeadquarter(companyId, headquarterId, uuid).headquarter },
        )
    }

    override suspend fun clockIn(
        token: String,
        attachment: FileAttachment?,
        latitude: Double?,
        longitude: Double?,
        requiredFacialId: Boolean,
        uuid: String,
        callerName: String
    ): NetworkResult<Unit, BaseError> {
        // Parts go in the order they are added. Latitude and longitude are each left out when
        // null, so latitude 12.5 with a null longitude sends only journey_record[latitude]=12.5.
        val requestBody = MultipartBody.Builder().setType(MultipartBody.FORM)
        if (latitude != null) {
            requestBody.addFormDataPart(
                "journey_record[latitude]",
                latitude.toString()
            )
        }
        if (longitude != null) {
            requestBody.addFormDataPart(
                "journey_record[longitude]",
                longitude.toString()
            )
        }
        // Always sent, as the text "true" or "false".
        requestBody.addFormDataPart(
            "journey_record[required_facial_id]",
            requiredFacialId.toString()
        )
        requestBody.addFormDataPart("token_rep", token)
        requestBody.addFormDataPart("journey_record[uuid]", uuid)
        requestBody.addFormDataPart("journey_record[name]", callerName)

        // The stream is read to the end in memory and closed. With no attachment or no fileUri,
        // the photo part is left out entirely.
        val inputStream = attachment?.fileUri?.let { context.contentResolver.openInputStream(it) }
        // openInputStream runs before handleAsResult. An exception it throws reaches the caller
        // rather than becoming a BaseError, and a null stream just drops the photo.
        val fileRequestBody = inputStream?.use { it.readBytes() }?.toRequestBody("multipart/form-data".toMediaTypeOrNull())
        fileRequestBody?.let {
            // The attachment is non-null here, since a body exists only when it had a fileUri. Its
            // name becomes the part's filename.
            requestBody.addPart(
                MultipartBody.Part.createFormData(
                    "journey_record[target_photo]",
                    attachment?.name,
                    it
                )
            )
        }

        // build() runs inside function; it throws if no parts were added, but the token, uuid and
        // name parts are always present.
        return requestHandler.handleAsResult(
            function = { endpoint.createRecord(requestBody.build()) },
        )
    }
}
