/*
 * Converts Photo to and from a JSON object with one optional "small" key. Unlike the other
 * adapters, fromJson never throws for a missing or null value. Unknown keys are skipped.
 */
package br.com.zenroza.joinin.rep.domain.clockin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class PhotoJsonAdapter(moshi: Moshi) : JsonAdapter<Photo>() {

    private val options: JsonReader.Options = JsonReader.Options.of("small")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "small")

    override fun fromJson(reader: JsonReader): Photo {
        reader.beginObject()

        var small: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null or a missing "small" both leave it null.
                0 -> small = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // With {} or {"small":null} this gives Photo(small = null). With {"small":"a.jpg","x":1},
        // the extra key is skipped and small is "a.jpg".
        return Photo(small = small)
    }

    override fun toJson(writer: JsonWriter, value: Photo?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("small")
        // A null path is still written under the "small" name, handed to the string adapter as
        // null.
        stringAdapter.toJson(writer, value.small)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Photo)"
}
