/*
 * Qualifier whose companion factory makes Moshi write null for annotated values instead of
 * omitting them. The factory only applies once it is added to a Moshi builder.
 */
package br.com.pelnovia.androidlibraries.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonQualifier
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

@JsonQualifier
@Retention(AnnotationRetention.RUNTIME)
annotation class SerializeNull {
    companion object {
        val jsonAdapterFactory: JsonAdapter.Factory = object : JsonAdapter.Factory {
            override fun create(type: Type, annotations: Set<Annotation?>, moshi: Moshi): JsonAdapter<*>? {
                val nextAnnotations = Types.nextAnnotations(annotations, SerializeNull::class.java)
                if (nextAnnotations == null) return null
                val adapter: JsonAdapter<Any> = moshi.nextAdapter(this, type, nextAnnotations)
                // The next adapter is wrapped, so reading is unchanged.
                return adapter.serializeNulls()
            }
        }
    }
}
