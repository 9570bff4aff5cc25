/*
 * Declares the suspending clock-in operations: user lookup, headquarter lookup and record
 * submission. Each returns a NetworkResult carrying either the value or a BaseError, so callers
 * can use ClockInRepository or a substitute.
 */
package br.com.zenroza.joinin.rep.repository.clockin

import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.api.error.BaseError
import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import br.com.zenroza.joinin.rep.domain.clockin.User
import br.com.zenroza.joinin.rep.domain.ui.FileAttachment

interface IClockInRepository {

    suspend fun searchUser(
        documentNumber: String?,
        code: String?,
        hiredBy: String
    ): NetworkResult<User, BaseError>

    suspend fun getHeadquarter(
        companyId: Int,
        headquarterId: Int,
        uuid: String
    ): NetworkResult<Headquarter, BaseError>

    /**
     * The attachment, latitude and longitude may be null. ClockInRepository then omits each null
     * one from the request.
     */
    suspend fun clockIn(
        token: String,
        attachment: FileAttachment?,
        latitude: Double?,
        longitude: Double?,
        requiredFacialId: Boolean,
        uuid: String,
        callerName: String
    ): NetworkResult<Unit, BaseError>
}
