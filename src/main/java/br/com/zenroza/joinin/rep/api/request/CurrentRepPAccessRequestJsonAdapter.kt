/*
 * Converts CurrentRepPAccessRequest to and from a JSON object holding one "uuid" string. fromJson
 * scans the keys, matches "uuid" by its index in options and skips everything else, then requires
 * that the value was seen. toJson writes the same single key and rejects a null request outright.
 */
package br.com.zenroza.joinin.rep.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class CurrentRepPAccessRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CurrentRepPAccessRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("uuid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

  override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("CurrentRepPAccessRequest").append(')') }

  override fun fromJson(reader: JsonReader): CurrentRepPAccessRequest? {
    reader.beginObject()
    var uuid: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for uuid fails here at once with unexpectedNull, which is a
        // different error from the key being absent.
        0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    // An absent key leaves uuid null, so missingProperty throws; if the key appears more than
    // once, the last value wins.
    return CurrentRepPAccessRequest(
        uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CurrentRepPAccessRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("uuid")
    stringAdapter.toJson(writer, value_.uuid)
    writer.endObject()
  }
}
