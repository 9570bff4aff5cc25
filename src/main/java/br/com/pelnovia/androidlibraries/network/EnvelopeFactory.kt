/*
 * Moshi factory for @Enveloped values: it reads a JSON object with a single field and returns that
 * field's value as decoded by the next adapter. Writing throws.
 */
package br.com.pelnovia.androidlibraries.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

internal object EnvelopeFactory : JsonAdapter.Factory {
    override fun create(
        type: Type,
        annotations: Set<Annotation?>,
        moshi: Moshi
    ): JsonAdapter<*>? {
        // Without @Enveloped it returns null, so Moshi tries other factories.
        val delegateAnnotations = Types.nextAnnotations(annotations, Enveloped::class.java)
            ?: return null
        val delegate = moshi.nextAdapter<Any>(this, type, delegateAnnotations)
        return EnvelopeJsonAdapter(delegate)
    }

    internal class EnvelopeJsonAdapter(private val delegate: JsonAdapter<Any>) : JsonAdapter<Any>() {
        override fun fromJson(reader: JsonReader): Any? {
            reader.beginObject()
            // The field name is skipped without a check, so {"data": 5} yields 5. A second field
            // makes endObject throw.
            reader.nextName()
            val data = delegate.fromJson(reader)
            reader.endObject()
            return data
        }

        override fun toJson(writer: JsonWriter, value: Any?) {
            throw UnsupportedOperationException("@Enveloped is only used to deserialize objects.")
        }
    }
}
