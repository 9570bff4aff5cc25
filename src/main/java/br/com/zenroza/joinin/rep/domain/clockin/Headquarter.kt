package br.com.zenroza.joinin.rep.domain.clockin

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A branch of the account with its brand colours.
 */
@JsonClass(generateAdapter = true)
data class Headquarter(
    @Json(name = "name") val name: String,
    @Json(name = "primary_colors") val primaryColors: List<HeadquarterColor>?,
    @Json(name = "secondary_colors") val secondaryColors: List<HeadquarterColor>?,
)

/**
 * One named colour: color is "#RRGGBBAA", contrastColor the colour for content drawn on it.
 */
@JsonClass(generateAdapter = true)
data class HeadquarterColor(
    @Json(name = "name") val name: String,
    @Json(name = "color") val color: String,
    @Json(name = "contrast_color") val contrastColor: String,
)
