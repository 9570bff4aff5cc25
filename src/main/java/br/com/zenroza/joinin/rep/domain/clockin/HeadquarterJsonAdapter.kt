/*
 * Converts Headquarter to and from JSON. The name must be present and non-null. Both colour lists
 * go through one List<HeadquarterColor> adapter, which Moshi builds on the HeadquarterColor
 * adapter for each element, and either list may be absent or null. toJson writes all three keys.
 */
package br.com.zenroza.joinin.rep.domain.clockin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class HeadquarterJsonAdapter(moshi: Moshi) : JsonAdapter<Headquarter>() {

    private val options: JsonReader.Options =
        JsonReader.Options.of("name", "primary_colors", "secondary_colors")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    /**
     * Shared by primary_colors and secondary_colors; both lists may be null or absent.
     */
    private val colorListAdapter: JsonAdapter<List<HeadquarterColor>?> = moshi.adapter(
        Types.newParameterizedType(List::class.java, HeadquarterColor::class.java),
        emptySet(),
        "primaryColors"
    )

    override fun fromJson(reader: JsonReader): Headquarter {
        reader.beginObject()

        var name: String? = null
        var primaryColors: List<HeadquarterColor>? = null
        var secondaryColors: List<HeadquarterColor>? = null
        while (reader.hasNext()) {
            // A key outside options returns -1 and is skipped together with its value.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                // There is no null check here: a JSON null or an absent key both leave the list
                // null, and an empty array gives an empty list.
                1 -> primaryColors = colorListAdapter.fromJson(reader)
                2 -> secondaryColors = colorListAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Only name is checked for absence; the lists are passed on exactly as read.
        return Headquarter(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            primaryColors = primaryColors,
            secondaryColors = secondaryColors
        )
    }

    override fun toJson(writer: JsonWriter, value: Headquarter?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("primary_colors")
        colorListAdapter.toJson(writer, value.primaryColors)
        writer.name("secondary_colors")
        // A null list is passed to the list adapter, which writes a JSON null for it; whether the
        // key itself then appears depends on the writer's serializeNulls setting.
        colorListAdapter.toJson(writer, value.secondaryColors)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Headquarter)"
}
