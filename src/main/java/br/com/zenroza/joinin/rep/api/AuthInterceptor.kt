/*
 * Passes every request through unchanged and inspects the response. A 404 from any path other than
 * the config check wipes stored preferences and invokes the Deauther callback with true.
 */
package br.com.zenroza.joinin.rep.api

import br.com.zenroza.joinin.rep.util.Deauther
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import okhttp3.Interceptor
import okhttp3.Response

class AuthInterceptor(private val prefsUtils: ISharedPreferencesUtils, private val deauther: Deauther) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()

        val path =  request.url.encodedPath
        val response = chain.proceed(request)
        // The match is on the encoded path, so the leading slash in TEST_URL has to match exactly.
        if (response.code == 404 && path != TEST_URL) {
            prefsUtils.clear()
            deauther.callback?.invoke(true)
        }

        return response
    }


    private companion object {
        const val TEST_URL = "/integrations/rep_p_accesses/current_rep_p_config"
    }

}
