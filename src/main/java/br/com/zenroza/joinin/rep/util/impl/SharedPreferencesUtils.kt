/*
 * Keeps the login session in one private SharedPreferences file: ints and strings go through
 * helpers that remove the key on null, and the access and headquarter objects pass through Moshi
 * JSON. isLoggedIn looks only at the stored access. clear wipes the whole file, while clearAll
 * keeps the keys in SESSION_KEYS and drops the rest. Each write opens its own editor and finishes
 * with an asynchronous apply.
 */
package br.com.zenroza.joinin.rep.util.impl

import android.content.Context
import android.content.SharedPreferences
import br.com.zenroza.joinin.rep.domain.clockin.Headquarter
import br.com.zenroza.joinin.rep.domain.config.RepPAccess
import br.com.zenroza.joinin.rep.util.ISharedPreferencesUtils
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.Moshi

/**
 * Session state in one SharedPreferences file. RepPAccess and Headquarter are kept as JSON through
 * their Moshi adapters; a null value removes the key.
 */
class SharedPreferencesUtils(context: Context) : ISharedPreferencesUtils {

    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /**
     * The Moshi adapters are created once per instance and reused for every save and read.
     */
    private val moshi: Moshi = Moshi.Builder().build()
    private val accessAdapter: JsonAdapter<RepPAccess> = moshi.adapter(RepPAccess::class.java)
    private val headquarterAdapter: JsonAdapter<Headquarter> = moshi.adapter(Headquarter::class.java)

    /**
     * Only the access key counts: a base URL or user id stored without an access still reads as
     * logged out.
     */
    override fun isLoggedIn(): Boolean = prefs.contains(KEY_ACCESS)

    override fun setUserId(userId: Int?) = putInt(KEY_USER_ID, userId)

    override fun setHeadquarterId(headquarterId: Int?) = putInt(KEY_HEADQUARTER_ID, headquarterId)

    /**
     * The base URL is written under KEY_AUTH_TOKEN, and getBaseUrl reads the same key, so the two
     * must keep using one key.
     */
    override fun setBaseUrl(baseUrl: String?) = putString(KEY_AUTH_TOKEN, baseUrl)

    override fun getBaseUrl(): String? = getString(KEY_AUTH_TOKEN)

    override fun saveHeadquarter(headquarter: Headquarter?) =
        putString(KEY_HEADQUARTER, headquarter?.let { headquarterAdapter.toJson(it) })

    /**
     * Returns null when nothing is stored; a stored string that Moshi cannot parse makes fromJson
     * throw instead.
     */
    override fun getHeadquarter(): Headquarter? = getString(KEY_HEADQUARTER)?.let { headquarterAdapter.fromJson(it) }

    override fun setAccess(access: RepPAccess?) = putString(KEY_ACCESS, access?.let { accessAdapter.toJson(it) })

    override fun getAccess(): RepPAccess? = getString(KEY_ACCESS)?.let { accessAdapter.fromJson(it) }

    /**
     * Logout: removes everything stored, the session included.
     */
    override fun clear() {
        prefs.edit().clear().apply()
    }

    override fun putString(key: String, value: String?) {
        // Null removes the key instead of storing an empty value, so getString returns null
        // afterwards.
        prefs.edit().apply { if (value == null) remove(key) else putString(key, value) }.apply()
    }

    override fun getString(key: String): String? = prefs.getString(key, null)

    /**
     * Runs right after a login or config refresh has been saved: drops every entry that is not
     * part of that session, so the login stays.
     */
    override fun clearAll() {
        prefs.edit().apply {
            // Keys come from the file as it is now, and the removals share one editor and one
            // apply. ACCESS_UUID stays, for example, and any key outside SESSION_KEYS goes.
            prefs.all.keys.filterNot { it in SESSION_KEYS }.forEach { remove(it) }
        }.apply()
    }

    private fun putInt(key: String, value: Int?) {
        prefs.edit().apply { if (value == null) remove(key) else putInt(key, value) }.apply()
    }

    private companion object {
        const val PREFS_NAME = "rep_session"
        const val KEY_AUTH_TOKEN = "AUTH_TOKEN"
        const val KEY_ACCESS = "REP_P_ACCESS"
        const val KEY_HEADQUARTER = "HEADQUARTER"
        const val KEY_USER_ID = "USER_ID"
        const val KEY_HEADQUARTER_ID = "HEADQUARTER_ID"
        /**
         * No setter here writes this key; callers store it through putString, and clearAll still
         * keeps it.
         */
        const val KEY_ACCESS_UUID = "ACCESS_UUID"
        val SESSION_KEYS = setOf(
            KEY_AUTH_TOKEN, KEY_ACCESS, KEY_HEADQUARTER, KEY_USER_ID, KEY_HEADQUARTER_ID, KEY_ACCESS_UUID
        )
    }
}
