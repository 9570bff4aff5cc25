/*
 * Koin module that creates the two Retrofit endpoint interfaces, each from its own named Retrofit
 * instance, anew on every lookup.
 */
package br.com.zenroza.joinin.rep.di

import br.com.zenroza.joinin.rep.api.endpoint.ClockInEndpoint
import br.com.zenroza.joinin.rep.api.endpoint.ConfigEndpoint
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val endpointModule = module {
    factory<ConfigEndpoint> {
        // Config calls go through the separate configRetrofit client.
        val retrofit = get<Retrofit>(named("configRetrofit"))
        retrofit.create(ConfigEndpoint::class.java)
    }

    factory<ClockInEndpoint> {
        val retrofit = get<Retrofit>(named("retrofit"))
        retrofit.create(ClockInEndpoint::class.java)
    }

}
