package br.com.zenroza.joinin.rep.domain

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An id with its display name, as the API sends read and identification methods.
 */
@JsonClass(generateAdapter = true)
data class GenericEntity(
    @Json(name = "id") val id: Int,
    @Json(name = "name") val name: String,
)
