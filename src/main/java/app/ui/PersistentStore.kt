/*
 * Wraps a SecurePrefs file behind a single-instance holder. If the prefs cannot be opened, storage
 * stays null, so reads return null and writes are dropped.
 */
package app.ui

import android.content.Context

class PersistentStore private constructor(context: Context)
{
    private val storage: SecurePrefs? =
        try {
            SecurePrefs(context, "com.sellerex.id.util.PersistentStorage")
        } catch (exception: Exception) {
            exception.toString()
            null
        }

    fun getString(key: String) = storage?.get(key)

    fun putString(key: String, value: String?) = storage?.put(key, value)

    companion object : SingleArgSingletonHolder<PersistentStore, Context>(
        ::PersistentStore)
}
