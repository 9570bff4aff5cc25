/*
 * Declares Retrofit suspend calls that find a user by identification number or badge, find a
 * headquarter by company and branch codes, and send a multipart record.
 */
package br.com.zenroza.joinin.rep.api.endpoint

import br.com.zenroza.joinin.rep.api.response.HeadquarterResponse
import br.com.zenroza.joinin.rep.api.response.UserResponse
import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.Query

interface ClockInEndpoint {


    @GET("rep/users/search")
    suspend fun searchUser(
        @Query("identification_number", encoded = false) encIdentNum: String?,
        @Query("identification_badge", encoded = false) encIdentBadge: String?,
        @Query("uuid", encoded = false) uuid: String
    ): UserResponse

    @GET("rep/headquarters/search")
    suspend fun searchHeadquarter(
        @Query("cod_emp_erp", encoded = false) codEmpERP: Int,
        @Query("cod_fil_erp", encoded = false) codFilERP: Int,
        @Query("uuid", encoded = false) uuid: String
    ): HeadquarterResponse

    /**
     * The leading slash makes this path resolve from the host root and ignore any path in the base
     * URL, unlike the two search calls.
     */
    @PATCH("/rep/users/create_record")
    suspend fun createRecord(@Body body: MultipartBody)
}
