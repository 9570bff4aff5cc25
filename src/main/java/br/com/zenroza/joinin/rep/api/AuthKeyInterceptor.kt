/*
 * Adds a fixed platform header and an authkey header to every outgoing request before it continues
 * down the chain.
 */
package br.com.zenroza.joinin.rep.api

import okhttp3.Interceptor
import okhttp3.Response

class AuthKeyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val requestWithAuthKey = request.newBuilder()
            .addHeader("platform", "3")
            .addHeader("authkey", "YOUR_AUTH_KEY")
            .build()
        return chain.proceed(requestWithAuthKey)
    }
}
