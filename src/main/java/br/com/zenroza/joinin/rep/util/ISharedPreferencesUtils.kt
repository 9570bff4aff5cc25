/*
 * Declares a persisted key-value contract for session data. It has typed accessors for ids, the
 * base URL, headquarter and access objects, plus raw string entries and clearing.
 */
package br.com.zenroza.joinin.rep.util

import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import br.com.zenroza.joinin.rep.domain.config.RepPAccess

interface ISharedPreferencesUtils {

    fun isLoggedIn(): Boolean

    fun setUserId(userId: Int?)

    fun setHeadquarterId(headquarterId: Int?)

    fun setBaseUrl(baseUrl: String?)

    fun getBaseUrl(): String?

    fun saveHeadquarter(headquarter: Headquarter?)

    fun getHeadquarter(): Headquarter?

    fun setAccess(access: RepPAccess?)

    fun getAccess(): RepPAccess?

    fun clear()

    /**
     * A generic accessor for keys that the typed methods do not cover; a null value is accepted.
     */
    fun putString(key: String, value: String?)

    fun getString(key: String): String?

    fun clearAll()
}
