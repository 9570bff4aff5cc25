/*
 * Fetches RepPAccess data through ConfigEndpoint: each method builds a request, calls the endpoint
 * inside requestHandler.handleAsResult, and returns that wrapper's NetworkResult holding either
 * the response's repPAccess or a BaseError.
 */
package br.com.zenroza.joinin.rep.repository.config

import br.com.pelnovia.androidlibraries.network.data.NetworkResult
import br.com.zenroza.joinin.rep.api.RequestHandler
import br.com.zenroza.joinin.rep.api.endpoint.ConfigEndpoint
import br.com.zenroza.joinin.rep.api.error.BaseError
import br.com.zenroza.joinin.rep.api.request.CurrentRepPAccessRequest
import br.com.zenroza.joinin.rep.api.request.RepPAccessRequest
import br.com.zenroza.joinin.rep.domain.config.RepPAccess

@Suppress("EXPERIMENTAL_API_USAGE")
class ConfigRepository (
    private val requestHandler: RequestHandler,
    private val endpoint: ConfigEndpoint
): IConfigRepository {
    /**
     * The return type is inferred from handleAsResult and must match the interface's
     * NetworkResult<RepPAccess, BaseError> for this override to compile.
     */
    override suspend fun getRepPAccessFromConfig(
        user: String,
        password: String
    ) = requestHandler.handleAsResult {
        endpoint.createConfig(
            RepPAccessRequest(user, password)
        ).repPAccess
    }

    override suspend fun getCurrentRepPAccess(uuid: String): NetworkResult<RepPAccess, BaseError> =
        requestHandler.handleAsResult {
        // The same pattern as above, keyed by uuid; only repPAccess is kept from the endpoint's
        // response.
        endpoint.getCurrentConfig(
            CurrentRepPAccessRequest(uuid)
        ).repPAccess
    }
}
