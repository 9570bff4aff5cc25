/*
 * Sealed outcome of a network call: a value, a typed error body with its HTTP status, or one of
 * three message-only failures. toPair flattens any variant into (isError, message) and uses mapper
 * only for typed errors.
 */
package br.com.pelnovia.androidlibraries.network.data

sealed class NetworkResult<out T, out E> {

    data class Success<out T>(val result: T) : NetworkResult<T, Nothing>()

    data class Error<out E>(val errorResult: E, val code: Int) : NetworkResult<Nothing, E>()

    data class NotFound(val error: String) : NetworkResult<Nothing, Nothing>()

    data class NetworkError(val error: String) : NetworkResult<Nothing, Nothing>()

    data class GenericError(val error: String, val code: Int = 0) : NetworkResult<Nothing, Nothing>()

    fun toPair(mapper: (E) -> String?): Pair<Boolean, String?> = when (this) {
        is NetworkResult.Success -> false to null
        is NetworkResult.Error -> true to mapper(errorResult)
        is NetworkResult.NotFound -> true to error
        is NetworkResult.NetworkError -> true to error
        is NetworkResult.GenericError -> true to error
    }
}
