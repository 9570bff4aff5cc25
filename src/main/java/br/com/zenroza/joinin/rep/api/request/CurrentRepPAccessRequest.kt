/*
 * Carries a single required, non-null "uuid" string under the same JSON key.
 */
package br.com.zenroza.joinin.rep.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CurrentRepPAccessRequest(
    @Json(name = "uuid")
    val uuid: String
)
