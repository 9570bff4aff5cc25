/*
 * Koin module that wires the network stack: singleton helpers and interceptors, plus two named
 * Retrofit singletons that share a Moshi setup writing nulls via SerializeNull. The main Retrofit
 * takes its base URL from ConfigHolder or from stored preferences. The config Retrofit takes its
 * base URL from a system property. Each needs its named OkHttpClient bound in Koin before first
 * use.
 */
package br.com.zenroza.joinin.rep.di

import br.com.pelnovia.androidlibraries.network.SerializeNull
import br.com.zenroza.joinin.rep.api.AuthInterceptor
import br.com.zenroza.joinin.rep.api.AuthKeyInterceptor
import br.com.zenroza.joinin.rep.api.HostSelectInterceptor
import br.com.zenroza.joinin.rep.api.RequestHandler
import br.com.zenroza.joinin.rep.util.Deauther
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import com.squareup.moshi.Moshi
import okhttp3.OkHttpClient
import org.koin.core.module.dsl.singleOf
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory

val mainNetworkModule = module {
    singleOf(::Deauther)
    singleOf(::RequestHandler)

    // Factory, so each lookup rereads the stored base URL instead of caching it.
    factory<String?>(qualifier = named("initialUrl")) { get<ISharedPreferencesUtils>().getBaseUrl() }

    singleOf(::AuthKeyInterceptor)
    singleOf(::AuthInterceptor)
    singleOf(::HostSelectInterceptor)

    // Retrofit-Service
    single<Retrofit>(qualifier = named("retrofit")) {
        val moshi = Moshi.Builder()
            .add(SerializeNull.jsonAdapterFactory)
            .build()

        val okHttp = get<OkHttpClient>(qualifier = named("okHttpClient"))
        val configHolder = get<ConfigHolder>()
        val baseUrl = configHolder.baseUrl
        // getOrNull yields null instead of throwing when the initialUrl binding cannot be
        // resolved.
        val initialUrl: String? = getOrNull(qualifier = named("initialUrl"))

        Retrofit.Builder()
            .apply {
                if(!baseUrl.isNullOrEmpty()) baseUrl(baseUrl)
                else baseUrl(initialUrl ?: "https://localhost")

                addConverterFactory(MoshiConverterFactory.create(moshi))
            }.client(okHttp)
            .build()
    }

    // Retrofit-Service
    single<Retrofit>(qualifier = named("configRetrofit")) {
        val moshi = Moshi.Builder()
            .add(SerializeNull.jsonAdapterFactory)
            .build()

        val okHttp = get<OkHttpClient>(qualifier = named("configOkHttpClient"))

        Retrofit.Builder()
            .apply {
                // A joinin.config.url JVM system property overrides the default auth host.
                baseUrl(System.getProperty("joinin.config.url", "https://auth.api.example"))

                addConverterFactory(MoshiConverterFactory.create(moshi))
            }.client(okHttp)
            .build()
    }
}
