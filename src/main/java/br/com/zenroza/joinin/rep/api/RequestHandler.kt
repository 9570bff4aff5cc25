/*
 * Converts the error body of an HTTP exception into the requested class, using the base handler's
 * Moshi instance.
 */
package br.com.zenroza.joinin.rep.api

import android.content.Context
import br.com.pelnovia.androidlibraries.network.BaseRequestHandler
import retrofit2.HttpException

class RequestHandler(context: Context) : BaseRequestHandler(context) {

    override fun <E> extractErrorBody(throwable: HttpException, clazz: Class<E>): E? {
        return try {
            // Returns null when there is no response or error body, and also when parsing throws.
            throwable.response()?.errorBody()?.source()?.let {
                moshi.adapter(clazz).fromJson(it)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
            null
        }
    }
}
