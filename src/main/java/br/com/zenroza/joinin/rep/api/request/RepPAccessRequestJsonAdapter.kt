/*
 * Converts RepPAccessRequest to and from a JSON object with "user" and "password" strings.
 * fromJson loops over the keys and uses the options index (0 for user, 1 for password) to route
 * each value. It skips unknown keys and builds the request only once both values were read
 * non-null. toJson writes user first, then password.
 */
package br.com.zenroza.joinin.rep.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RepPAccessRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RepPAccessRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("user", "password")

  /**
   * One String adapter serves both fields; the "user" argument only labels the lookup and does not
   * limit its use.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "user")

  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("RepPAccessRequest").append(')') }

  override fun fromJson(reader: JsonReader): RepPAccessRequest? {
    reader.beginObject()
    var user: String? = null
    var password: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> user = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("user", "user", reader)
        1 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password", "password", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }

      }
    }
    reader.endObject()
    // Either missing key throws missingProperty; user is checked first, so when both are absent
    // the error names user.
    return RepPAccessRequest(
        user = user ?: throw Util.missingProperty("user", "user", reader),
        password = password ?: throw Util.missingProperty("password", "password", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RepPAccessRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("user")
    stringAdapter.toJson(writer, value_.user)
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.endObject()
  }
}
