/*
 * Wraps a required User object read from the "user" key of a JSON response.
 */
package br.com.zenroza.joinin.rep.api.response

import br.com.zenroza.joinin.rep.domain.clockin.User
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UserResponse(
    @Json(name = "user")
    val user: User
)
