/*
 * Declares two suspend lookups of RepPAccess, one by user credentials and one by uuid, each
 * returning a NetworkResult that holds either a RepPAccess or a BaseError.
 */
package br.com.zenroza.joinin.rep.repository.config

import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.api.error.BaseError
import br.com.zenroza.joinin.rep.domain.config.RepPAccess

@Suppress("EXPERIMENTAL_API_USAGE")
interface IConfigRepository {
    suspend fun getRepPAccessFromConfig(user: String, password: String): NetworkResult<RepPAccess, BaseError>
    suspend fun getCurrentRepPAccess(uuid: String): NetworkResult<RepPAccess, BaseError>
}
