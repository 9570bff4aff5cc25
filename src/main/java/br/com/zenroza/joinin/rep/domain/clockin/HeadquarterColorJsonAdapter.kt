/*
 * Converts HeadquarterColor to and from a JSON object with "name", "color" and "contrast_color".
 * fromJson accepts the keys in any order, skips unknown ones, and requires all three as non-null
 * strings. toJson writes all three in that order through the one shared string adapter.
 */
package br.com.zenroza.joinin.rep.domain.clockin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class HeadquarterColorJsonAdapter(moshi: Moshi) : JsonAdapter<HeadquarterColor>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name", "color", "contrast_color")

    /**
     * Shared by all three string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    override fun fromJson(reader: JsonReader): HeadquarterColor {
        reader.beginObject()

        var name: String? = null
        var color: String? = null
        var contrastColor: String? = null
        while (reader.hasNext()) {
            // The index follows options: 0 is name, 1 is color and 2 is contrast_color. -1 means a
            // key outside the list, whose name and value are both skipped so the reader stays in
            // step.
            when (reader.selectName(options)) {
                0 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                1 -> color = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("color", "color", reader)
                // The error names the Kotlin property and the JSON key separately, since only for
                // this field do they differ.
                2 -> contrastColor = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("contrastColor", "contrast_color", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // For example, {"name":"Blue","color":"#0000FFFF"} ends the loop with contrastColor still
        // null, so this throws missingProperty for contrast_color.
        return HeadquarterColor(
            name = name ?: throw Util.missingProperty("name", "name", reader),
            color = color ?: throw Util.missingProperty("color", "color", reader),
            contrastColor = contrastColor ?: throw Util.missingProperty("contrastColor", "contrast_color", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: HeadquarterColor?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("color")
        stringAdapter.toJson(writer, value.color)
        writer.name("contrast_color")
        stringAdapter.toJson(writer, value.contrastColor)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(HeadquarterColor)"
}
