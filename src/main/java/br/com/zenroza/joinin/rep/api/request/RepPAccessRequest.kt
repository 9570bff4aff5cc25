/*
 * Holds the required user and password strings, sent under the "user" and "password" JSON keys.
 */
package br.com.zenroza.joinin.rep.api.request

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RepPAccessRequest(
    @Json(name = "user")
    val user: String,
    @Json(name = "password")
    val password: String
)
