/*
 * Reads and writes string values through SecurePrefs and builds the per-environment accounts key.
 */
package app.ui

import android.content.Context

/** Stores SCID shared data in [SecurePrefs] */
internal class SharedDataStore private constructor(context: Context) {
    companion object : SingleArgSingletonHolder<SharedDataStore, Context>(::SharedDataStore) {
        /**
         * The environment "test" gives "SCID_test_accounts".
         */
        fun getKeyAccounts(environment: String): String = "SCID_${environment}_accounts"
    }

    /**
     * If constructing SecurePrefs throws, prefs stays null and both accessors return null, storing
     * nothing.
     */
    private val prefs = try {
        SecurePrefs(context, "com.sellerex.id.util.SharedDataStorage")
    } catch (e: Exception) {
        e.toString()
        null
    }

    fun getString(key: String) = prefs?.get(key)
    fun putString(key: String, value: String?) = prefs?.put(key, value)
}
