/*
 * Holds an optional "base" error message, which toString returns when present and otherwise falls
 * back to Any's default text.
 */
package br.com.zenroza.joinin.rep.api.error

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class BaseError(
    @Json(name = "base")
    val base: String?
) {
    override fun toString(): String = base ?: super.toString()
}
