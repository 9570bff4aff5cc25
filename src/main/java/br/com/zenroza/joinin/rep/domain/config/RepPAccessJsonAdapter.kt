/*
 * Reads and writes RepPAccess as a JSON object with nine required keys, using the Account and
 * GenericEntity adapters that the Moshi instance supplies for the nested values. fromJson walks
 * the object once and routes each recognised key, by its index in options, to a typed sub-adapter
 * and a nullable local; unknown keys are skipped. After endObject it builds RepPAccess and throws
 * for the first absent key in constructor order. toJson writes all nine keys in a fixed order with
 * the same adapters. The sub-adapters are created once in the constructor and shared by every
 * call.
 */
package br.com.zenroza.joinin.rep.domain.config

import br.com.zenroza.joinin.rep.domain.GenericEntity
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RepPAccessJsonAdapter(moshi: Moshi) : JsonAdapter<RepPAccess>() {

    /**
     * Indices 0 to 8 here must match the when branches. Reordering this list without changing the
     * branches would route values into the wrong properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "uuid",
        "account",
        "name",
        "identification_method",
        "default_read_method",
        "company_code",
        "headquarter_code",
        "required_facial_id"
    )

    /**
     * One Int adapter handles id, company_code and headquarter_code.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "uuid")

    private val accountAdapter: JsonAdapter<Account> =
        moshi.adapter(Account::class.java, emptySet(), "account")

    /**
     * Shared by identification_method and default_read_method.
     */
    private val genericEntityAdapter: JsonAdapter<GenericEntity> =
        moshi.adapter(GenericEntity::class.java, emptySet(), "identificationMethod")

    /**
     * Reads the JSON key required_facial_id into the property requiresFacialId.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "requiresFacialId")

    override fun fromJson(reader: JsonReader): RepPAccess {
        reader.beginObject()

        var id: Int? = null
        var uuid: String? = null
        var account: Account? = null
        var name: String? = null
        var identificationMethod: GenericEntity? = null
        var defaultReadMethod: GenericEntity? = null
        var companyCode: Int? = null
        var headquarterCode: Int? = null
        var requiresFacialId: Boolean? = null

        // A key seen twice overwrites its local, so the last occurrence wins.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid", reader)
                // accountAdapter consumes the whole nested object before the loop moves on to the
                // next key.
                2 -> account = accountAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("account", "account", reader)

                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                4 -> identificationMethod = genericEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "identificationMethod",
                        "identification_method",
                        reader
                    )

                5 -> defaultReadMethod = genericEntityAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("defaultReadMethod", "default_read_method", reader)

                6 -> companyCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("companyCode", "company_code", reader)

                7 -> headquarterCode = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("headquarterCode", "headquarter_code", reader)

                8 -> requiresFacialId = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("requiresFacialId", "required_facial_id", reader)

                -1 -> {
                    // Unknown keys are dropped without error, so added fields do not break
                    // parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // Example: an object with every key except headquarter_code passes the loop, then throws
        // missingProperty naming headquarterCode and headquarter_code. If company_code were also
        // absent, companyCode would be reported first.
        return RepPAccess(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            uuid = uuid ?: throw Util.missingProperty("uuid", "uuid", reader),
            account = account ?: throw Util.missingProperty("account", "account", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            identificationMethod = identificationMethod ?: throw Util.missingProperty(
                "identificationMethod",
                "identification_method",
                reader
            ),
            defaultReadMethod = defaultReadMethod ?: throw Util.missingProperty(
                "defaultReadMethod",
                "default_read_method",
                reader
            ),
            companyCode = companyCode ?: throw Util.missingProperty("companyCode", "company_code", reader),
            headquarterCode = headquarterCode ?: throw Util.missingProperty(
                "headquarterCode",
                "headquarter_code",
                reader
            ),
            requiresFacialId = requiresFacialId ?: throw Util.missingProperty(
                "requiresFacialId",
                "required_facial_id",
                reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: RepPAccess?) {
        // A null RepPAccess throws here; nullable uses need nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("id")
        intAdapter.toJson(writer, value.id)
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.name("account")
        accountAdapter.toJson(writer, value.account)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("identification_method")
        genericEntityAdapter.toJson(writer, value.identificationMethod)
        writer.name("default_read_method")
        genericEntityAdapter.toJson(writer, value.defaultReadMethod)
        writer.name("company_code")
        intAdapter.toJson(writer, value.companyCode)
        writer.name("headquarter_code")
        intAdapter.toJson(writer, value.headquarterCode)
        writer.name("required_facial_id")
        booleanAdapter.toJson(writer, value.requiresFacialId)
        writer.endObject()
    }

    /**
     * Fixed label naming the handled type.
     */
    override fun toString(): String = "GeneratedJsonAdapter(RepPAccess)"
}
