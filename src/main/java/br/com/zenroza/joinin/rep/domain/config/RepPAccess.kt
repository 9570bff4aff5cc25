/*
 * Data record with ids, a name, its Account, two GenericEntity values for the identification and
 * default read methods, company and headquarter codes, and a facial-id flag, each mapped to a
 * snake_case key.
 */
package br.com.zenroza.joinin.rep.domain.config

import br.com.zenroza.joinin.rep.domain.GenericEntity
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The JSON key required_facial_id maps to the property requiresFacialId.
 */
@JsonClass(generateAdapter = true)
data class RepPAccess(
    @Json(name = "id") val id: Int,
    @Json(name = "uuid") val uuid: String,
    @Json(name = "account") val account: Account,
    @Json(name = "name") val name: String,
    @Json(name = "identification_method") val identificationMethod: GenericEntity,
    @Json(name = "default_read_method") val defaultReadMethod: GenericEntity,
    @Json(name = "company_code") val companyCode: Int,
    @Json(name = "headquarter_code") val headquarterCode: Int,
    @Json(name = "required_facial_id") val requiresFacialId: Boolean
)
