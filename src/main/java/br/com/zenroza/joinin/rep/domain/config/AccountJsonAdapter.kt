/*
 * Reads and writes an Account JSON object with the keys id, uuid, name and joinin_config. The
 * joinin_config value is passed to the JoininConfig adapter obtained from the Moshi instance.
 * fromJson fills one nullable local per key as keys arrive in any order and skips unknown keys. It
 * builds Account after endObject and throws if any key was absent. toJson emits all four keys in a
 * fixed order.
 */
package br.com.zenroza.joinin.rep.domain.config

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class AccountJsonAdapter(moshi: Moshi) : JsonAdapter<Account>() {

    /**
     * Index order here drives the when branches: 0 id, 1 uuid, 2 name, 3 joinin_config.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uuid",
        "name",
        "joinin_config"
    )

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    /**
     * Shared by uuid and name.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "uuid")

    private val joininConfigAdapter: JsonAdapter<JoininConfig> = moshi.adapter(JoininConfig::class.java, emptySet(), "joininConfig")


    override fun fromJson(reader: JsonReader): Account {
        reader.beginObject()

        var id: Int? = null
        var uuid: String? = null
        var name: String? = null
        var joininConfig: JoininConfig? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Each branch throws as soon as its adapter yields null, so an explicit null fails
                // at that key, while a missing key fails only after the loop. A repeated key
                // overwrites the earlier value.
                0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                2 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                3 -> joininConfig = joininConfigAdapter.fromJson(reader) ?: throw Util.unexpectedNull("joininConfig", "joinin_config", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Example: {"id":1,"uuid":"u","name":"n"} ends the loop with joininConfig still null, so
        // missingProperty for joinin_config is thrown; keys are checked in constructor order.
        return Account(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            joininConfig = joininConfig ?: throw Util.missingProperty("joininConfig", "joinin_config", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Account?) {
        // A null Account is refused; wrap the adapter with nullSafe() to allow it.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("joinin_config")
        joininConfigAdapter.toJson(writer, value.joininConfig)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(Account)"
}
