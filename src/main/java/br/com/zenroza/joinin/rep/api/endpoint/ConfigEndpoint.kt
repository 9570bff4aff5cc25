/*
 * Declares two Retrofit POST calls that both return a RepPAccessResponse: one reads the current
 * configuration and the other creates it.
 */
package br.com.zenroza.joinin.rep.api.endpoint

import br.com.zenroza.joinin.rep.api.request.CurrentRepPAccessRequest
import br.com.zenroza.joinin.rep.api.request.RepPAccessRequest
import br.com.zenroza.joinin.rep.api.response.RepPAccessResponse
import retrofit2.http.Body
import retrofit2.http.POST

interface ConfigEndpoint {
    /**
     * When the base URL has no path of its own, this is the path that AuthInterceptor exempts from
     * its 404 handling.
     */
    @POST("integrations/rep_p_accesses/current_rep_p_config")
    suspend fun getCurrentConfig(@Body request: CurrentRepPAccessRequest): RepPAccessResponse

    @POST("integrations/rep_p_accesses/rep_p_config")
    suspend fun createConfig(@Body request: RepPAccessRequest): RepPAccessResponse
}
