/*
 * Converts a User to and from a JSON object with the keys id, name, photo, token_rep and
 * has_facial_id. It reads those keys in any order and writes them in a fixed order. fromJson
 * matches each key against the options table and decodes its value with the matching sub-adapter
 * into a nullable local. It builds User only after the object closes, so a required key that never
 * appeared can be detected. toJson writes every key and passes each value to the same
 * sub-adapters.
 */
package br.com.zenroza.joinin.rep.domain.clockin

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UserJsonAdapter(moshi: Moshi) : JsonAdapter<User>() {

    /**
     * Positions in this list are the indices selectName returns, so they must stay in step with
     * the when branches in fromJson.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("id", "name", "photo", "token_rep", "has_facial_id")

    private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    /**
     * One String adapter decodes and encodes both name and token_rep.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")
    private val photoAdapter: JsonAdapter<Photo?> = moshi.adapter(Photo::class.java, emptySet(), "photo")
    private val hasFacialIdAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "hasFacialId")

    override fun fromJson(reader: JsonReader): User {
        reader.beginObject()

        var id: Int? = null
        var name: String? = null
        var photo: Photo? = null
        var tokenRep: String? = null
        var hasFacialId: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 ->
                    id = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)

                1 ->
                    name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)

                // photo has no null guard, unlike the other four keys: a null from photoAdapter is
                // kept, and an absent key leaves photo null.
                2 ->
                    photo = photoAdapter.fromJson(reader)
                3 ->
                    tokenRep = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("tokenRep", "token_rep", reader)

                4 ->
                    hasFacialId = hasFacialIdAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("hasFacialId", "has_facial_id", reader)

                -1 -> {
                    // selectName returned -1 for a key not in options, so the key and its whole
                    // value are skipped and the loop continues; an extra "role": {...} is ignored
                    // this way.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A repeated key overwrites its local, so the last value wins. Example:
        // {"id":7,"name":"A","token_rep":"t","has_facial_id":false} yields User(7, "A", null, "t",
        // false), while dropping token_rep makes this step throw missingProperty.
        return User(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            photo = photo,
            tokenRep = tokenRep ?: throw Util.missingProperty("tokenRep", "token_rep", reader),
            hasFacialId = hasFacialId ?: throw Util.missingProperty("hasFacialId", "has_facial_id", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value: User?) {
        // A null User is rejected; the message points callers to nullSafe() when nulls must be
        // written.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("photo")
        photoAdapter.toJson(writer, value.photo)
        writer.name("token_rep")
        stringAdapter.toJson(writer, value.tokenRep)
        writer.name("has_facial_id")
        hasFacialIdAdapter.toJson(writer, value.hasFacialId)
        writer.endObject()
    }

    /**
     * Fixed label naming the handled type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(User)"
}
