/*
 * Wraps a required RepPAccess object read from the "rep_p_access" key of a JSON response.
 */
package br.com.zenroza.joinin.rep.api.response

import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RepPAccessResponse(
    @Json(name = "rep_p_access")
    val repPAccess: RepPAccess,
)
