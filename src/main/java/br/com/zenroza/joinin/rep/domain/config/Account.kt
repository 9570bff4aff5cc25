/*
 * Account record with an id, uuid, name and nested JoininConfig, each mapped to a snake_case JSON
 * key.
 */
package br.com.zenroza.joinin.rep.domain.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Account(
    @Json(name = "id") val id: Int,
    @Json(name = "uuid") val uuid: String,
    @Json(name = "name") val name: String,
    @Json(name = "joinin_config") val joininConfig: JoininConfig,
)
