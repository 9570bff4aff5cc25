/*
 * Reads and writes BaseError as a JSON object with a single "base" key, using Moshi's String
 * adapter for the value. fromJson walks the object's keys and keeps the last "base" value, which
 * may be null. It skips unknown keys and builds BaseError even when the key is absent. toJson
 * refuses a null BaseError.
 */
package br.com.zenroza.joinin.rep.api.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class BaseErrorJsonAdapter(
  moshi: Moshi
) : JsonAdapter<BaseError>() {
  private val options: JsonReader.Options = JsonReader.Options.of("base")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "base")

  override fun toString(): String = buildString(31) {
      append("GeneratedJsonAdapter(").append("BaseError").append(')') }

  override fun fromJson(reader: JsonReader): BaseError? {
    reader.beginObject()
    var base: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> base = stringAdapter.fromJson(reader)
        -1 -> {
          // An unrecognized key needs both its name and its value skipped, so the reader stays
          // aligned on the next key.
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    return BaseError(
        base = base
    )
  }

  override fun toJson(writer: JsonWriter, value_: BaseError?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("base")
    stringAdapter.toJson(writer, value_.base)
    writer.endObject()
  }
}
