/*
 * Keeps the current base URL, first read from stored preferences, always ending in a slash.
 */
package br.com.zenroza.joinin.rep.di

import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils

class ConfigHolder(utils: ISharedPreferencesUtils) {
    // Stored with a trailing slash
    var baseUrl: String? = utils.getBaseUrl()?.let {
        if (it.endsWith("/")) it else "$it/"
    }
        set(value) {
            // Assigning null clears it, and the new value is not written back to preferences.
            field = value?.let { if (it.endsWith("/")) it else "$it/" }
        }
}
