/*
 * Converts HeadquarterResponse to and from a JSON object whose "headquarter" key holds a nested
 * Headquarter. The nested value goes to whatever adapter Moshi supplies for Headquarter, so this
 * class only unwraps and rewraps the envelope. Reading skips unknown keys and fails if the key is
 * missing or null; writing fails on a null response.
 */
package br.com.zenroza.joinin.rep.api.response

import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class HeadquarterResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<HeadquarterResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("headquarter")

  private val headquarterAdapter: JsonAdapter<Headquarter> = moshi.adapter(Headquarter::class.java,
      emptySet(), "headquarter")

  /**
   * The capacity 41 equals the length of "GeneratedJsonAdapter(HeadquarterResponse)".
   */
  override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("HeadquarterResponse").append(')') }

  override fun fromJson(reader: JsonReader): HeadquarterResponse? {
    reader.beginObject()
    var headquarter: Headquarter? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // The nested adapter consumes the whole object value and leaves the reader at the next
        // key.
        0 -> headquarter = headquarterAdapter.fromJson(reader) ?: throw Util.unexpectedNull("headquarter", "headquarter", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    return HeadquarterResponse(
        headquarter = headquarter ?: throw Util.missingProperty("headquarter", "headquarter", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: HeadquarterResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("headquarter")
    headquarterAdapter.toJson(writer, value_.headquarter)
    writer.endObject()
  }
}
