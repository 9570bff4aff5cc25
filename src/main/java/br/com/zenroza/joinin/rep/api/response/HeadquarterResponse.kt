/*
 * Wraps a required Headquarter object found under the "headquarter" key of a JSON response.
 */
package br.com.zenroza.joinin.rep.api.response

import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class HeadquarterResponse(
    @Json(name = "headquarter")
    val headquarter: Headquarter
)
