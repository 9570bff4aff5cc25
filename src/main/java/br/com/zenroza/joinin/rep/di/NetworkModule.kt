/*
 * Registers two singleton OkHttpClient instances in Koin under distinct qualifier names, so
 * callers must ask for one by name. Both retry on connection failure and use one-minute connect,
 * write and read timeouts, differing only in interceptors.
 */
package br.com.zenroza.joinin.rep.di

import br.com.zenroza.joinin.rep.api.AuthInterceptor
import br.com.zenroza.joinin.rep.api.AuthKeyInterceptor
import br.com.zenroza.joinin.rep.api.HostSelectInterceptor
import br.com.zenroza.joinin.rep.util.Deauther
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import java.time.Duration
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import org.koin.core.qualifier.named
import org.koin.dsl.module

val networkModule = module {
    single<OkHttpClient>(named("okHttpClient")) {
        val authKeyInterceptor = get<AuthKeyInterceptor>()
        val hostSelectInterceptor = get<HostSelectInterceptor>()
        OkHttpClient.Builder().apply {
            retryOnConnectionFailure(true)
            connectTimeout(Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS)
            writeTimeout(Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS)
            readTimeout(Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS)
            // OkHttp runs application interceptors in the order added, so authKeyInterceptor
            // handles each request before hostSelectInterceptor.
            addInterceptor(authKeyInterceptor)
            addInterceptor(hostSelectInterceptor)
        }.build()
    }
    single<OkHttpClient>(named("configOkHttpClient")) {
        val iPrefs = get<ISharedPreferencesUtils>()
        val deauther = get<Deauther>()
        OkHttpClient.Builder().apply {
            retryOnConnectionFailure(true)
            connectTimeout(Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS)
            writeTimeout(Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS)
            readTimeout(Duration.ofMinutes(1).toMillis(), TimeUnit.MILLISECONDS)
            // AuthInterceptor is built here rather than fetched from Koin, so only
            // ISharedPreferencesUtils and Deauther need registering.
            addInterceptor(AuthInterceptor(iPrefs, deauther))
        }.build()
    }
}
