/*
 * Holds three required strings, base_url, base_url_web and project_name, and is nested inside
 * Account.
 */
package br.com.zenroza.joinin.rep.domain.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class JoininConfig(
    @Json(name = "base_url") val baseUrl: String,
    @Json(name = "base_url_web") val baseUrlWeb: String,
    @Json(name = "project_name") val projectName: String
)
