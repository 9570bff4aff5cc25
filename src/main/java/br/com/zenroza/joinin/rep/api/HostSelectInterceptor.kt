/*
 * Rewrites each request to the scheme, host and port taken from ConfigHolder, keeping its path and
 * query. The parsed URL is cached in baseUrl at construction, and setHost refreshes it while
 * writing the raw string back to ConfigHolder so the two stay in step.
 */
package br.com.zenroza.joinin.rep.api

import br.com.zenroza.joinin.rep.di.ConfigHolder
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.Interceptor
import okhttp3.Response

class HostSelectInterceptor(private val configHolder: ConfigHolder) : Interceptor {

    /**
     * A string that cannot be parsed becomes null, and requests then go out unchanged.
     */
    private var baseUrl: HttpUrl? = configHolder.baseUrl?.let {
        try {
            it.toHttpUrl()
        } catch (ex: IllegalArgumentException) {
            null
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        // The value is copied into a local because the null check cannot smart-cast a mutable
        // property.
        val url = baseUrl
        var request = chain.request()

        if (url != null) {
            val newUrl = request.url.newBuilder()
                .scheme(url.scheme)
                .host(url.host)
                .port(url.port)
                .build()
            request = request.newBuilder()
                .url(newUrl)
                .build()
        }

        return chain.proceed(request)
    }

    fun setHost(host: String?) {
        configHolder.baseUrl = host
        baseUrl = host?.let {
            try {
                it.toHttpUrl()
            } catch (ex: IllegalArgumentException) {
                null
            }
        }
    }
}
