/*
 * Reads and writes GenericEntity as a JSON object with "id" and "name". fromJson takes the keys in
 * any order, hands each value to the int or string adapter and skips unknown keys. Both fields
 * must be present and non-null. toJson always writes both keys in fixed order.
 */
package br.com.zenroza.joinin.rep.domain

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GenericEntityJsonAdapter(moshi: Moshi) : JsonAdapter<GenericEntity>() {

    private val options: JsonReader.Options = JsonReader.Options.of("id", "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): GenericEntity {
        reader.beginObject()

        var id: Int? = null
        var name: String? = null
        while (reader.hasNext()) {
            // selectName gives 0 for "id", 1 for "name" and -1 for any other key, whose name and
            // value are then skipped; a repeated key keeps its last value.
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A key that never appeared leaves its local null and throws missingProperty here; an
        // explicit JSON null was already rejected inside the loop.
        return GenericEntity(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: GenericEntity?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GenericEntity)"
}
