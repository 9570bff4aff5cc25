/*
 * Converts RepPAccessResponse to and from a JSON object whose "rep_p_access" key holds a
 * RepPAccess, which Moshi's adapter for that type handles. fromJson matches only that key, skips
 * the others, and rejects a null or missing value. toJson writes the value back under the same
 * snake_case key and rejects a null response.
 */
package br.com.zenroza.joinin.rep.api.response

import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RepPAccessResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RepPAccessResponse>() {
  /**
   * Index 0 in fromJson refers to this single snake_case key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rep_p_access")

  private val repPAccessAdapter: JsonAdapter<RepPAccess> = moshi.adapter(RepPAccess::class.java,
      emptySet(), "repPAccess")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RepPAccessResponse").append(')') }

  override fun fromJson(reader: JsonReader): RepPAccessResponse? {
    reader.beginObject()
    var repPAccess: RepPAccess? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The error calls pass both the property name repPAccess and the JSON key rep_p_access.
        0 -> repPAccess = repPAccessAdapter.fromJson(reader) ?: throw Util.unexpectedNull("repPAccess", "rep_p_access", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    return RepPAccessResponse(
        repPAccess = repPAccess ?: throw Util.missingProperty("repPAccess", "rep_p_access", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RepPAccessResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rep_p_access")
    repPAccessAdapter.toJson(writer, value_.repPAccess)
    writer.endObject()
  }
}
