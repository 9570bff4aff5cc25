/*
 * Maps JoininConfig to and from a JSON object with three required string keys: base_url,
 * base_url_web and project_name. fromJson collects each value into a nullable local in whatever
 * order the keys appear and skips other keys. Only after endObject does it check that all three
 * were seen. toJson writes the three keys in declaration order.
 */
package br.com.zenroza.joinin.rep.domain.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JoininConfigJsonAdapter(moshi: Moshi) : JsonAdapter<JoininConfig>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "base_url",
        "base_url_web",
        "project_name"
    )

    /**
     * A single String adapter serves all three properties.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "baseUrl")


    override fun fromJson(reader: JsonReader): JoininConfig {
        reader.beginObject()

        var baseUrl: String? = null
        var baseUrlWeb: String? = null
        var projectName: String? = null

        while (reader.hasNext()) {
            // selectName gives 0, 1 or 2 by position in options, or -1 for any other key.
            when (reader.selectName(options)) {
                0 -> baseUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseUrl", "base_url", reader)
                1 -> baseUrlWeb = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("baseUrlWeb", "base_url_web", reader)
                2 -> projectName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("projectName", "project_name", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // An object with only base_url and project_name throws missingProperty for base_url_web.
        // Arguments are checked in constructor order, so the first absent key is the one reported.
        return JoininConfig(
            baseUrl = baseUrl ?: throw Util.missingProperty("baseUrl", "base_url", reader),
            baseUrlWeb = baseUrlWeb ?: throw Util.missingProperty("baseUrlWeb", "base_url_web", reader),
            projectName = projectName ?: throw Util.missingProperty("projectName", "project_name", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: JoininConfig?) {
        // A null JoininConfig is refused; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("base_url")
        stringAdapter.toJson(writer, value.baseUrl)
        writer.name("base_url_web")
        stringAdapter.toJson(writer, value.baseUrlWeb)
        writer.name("project_name")
        stringAdapter.toJson(writer, value.projectName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(JoininConfig)"
}
