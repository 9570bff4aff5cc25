/*
 * Runs a suspending call and maps its outcome to a NetworkResult: the value on success, or an
 * error variant chosen by exception type and HTTP status, with text taken from string resources.
 * The short overload fixes BaseError and the default messages, then defers to the general one.
 */
package br.com.pelnovia.androidlibraries.network

import android.content.Context
import androidx.annotation.StringRes
import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.pelnovia.androidlibraries.network.data.NetworkResult.Error
import br.com.pelnovia.androidlibraries.network.data.NetworkResult.GenericError
import br.com.pelnovia.androidlibraries.network.data.NetworkResult.NetworkError
import br.com.pelnovia.androidlibraries.network.data.NetworkResult.NotFound
import br.com.pelnovia.androidlibraries.network.data.NetworkResult.Success
import br.com.zenroza.joinin.rep.R
import br.com.zenroza.joinin.rep.api.error.BaseError
import com.squareup.moshi.Moshi
import retrofit2.HttpException
import java.io.IOException

open class BaseRequestHandler(
    val appContext: Context
) {
    val moshi: Moshi = Moshi.Builder().add(EnvelopeFactory).build()

    suspend fun <T> handleAsResult(
        @StringRes notFoundErrorMsg: Int = R.string.request_not_found,
        function: suspend () -> T
    ): NetworkResult<T, BaseError> = handleAsResult(
        BaseError::class.java,
        notFoundErrorMsg,
        R.string.request_unknown_error,
        R.string.request_network_error,
        function
    )

    suspend fun <T, E> handleAsResult(
        errorClass: Class<E>,
        @StringRes notFoundErrorMsg: Int,
        @StringRes unknownErrorMsg: Int,
        @StringRes networkErrorMsg: Int,
        function: suspend () -> T
    ): NetworkResult<T, E> {
        return try {
            Success(function.invoke())
        } catch (t: Throwable) {
            t.printStackTrace()
            // I/O failures become NetworkError with no code. Any exception that is neither I/O nor
            // HTTP becomes GenericError with code 0.
            when (t) {
                is IOException -> NetworkError(appContext.getString(networkErrorMsg))
                is HttpException -> {
                    when (val code = t.code()) {
                        // Only 404 has its own variant. A 500, for example, falls to the branch
                        // below and keeps its code.
                        404 -> NotFound(appContext.getString(notFoundErrorMsg))
                        else -> {
                            val json = extractErrorBody(t, errorClass)
                            json?.let { Error(it, code) }
                                ?: GenericError(appContext.getString(unknownErrorMsg), code)
                        }
                    }
                }
                else -> GenericError(appContext.getString(unknownErrorMsg))
            }
        }
    }

    /**
     * Open so a subclass can decode the error body into clazz. A null result makes the caller
     * return GenericError with the status code.
     */
    open fun <E> extractErrorBody(throwable: HttpException, clazz: Class<E>): E? {
        return null!!
    }
}
