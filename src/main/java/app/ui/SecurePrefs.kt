package app.ui

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

/**
 * Wrapper around [EncryptedPrefs] and [EncryptedSharedPreferences]
 *
 * This class tries to create an [EncryptedSharedPreferences], but if it fails
 * it will use an [EncryptedPrefs] instead
 */
internal class SecurePrefs(
    private val context: Context,
    private val preferenceName: String,
) {
    companion object : TwoArgSingletonHolder<SecurePrefs, Context, String>(::SecurePrefs)

    /** [SharedPreferences] used for storage, or null if they could not be created */
    private val encryptedPrefs = lazy {
        /**
         * Plain preferences with the same name hold the failure flag. A failure is therefore
         * remembered across launches, and creation is not tried again.
         */
        val sharedPrefs = context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE)
        val preferenceKey = "FAILED_TO_CREATE_ENCRYPTED_SHARED_PREFS"

        val failedToMadeEncryptedPrefs = sharedPrefs.getBoolean(preferenceKey, false)

        if (!failedToMadeEncryptedPrefs) {
            try {
                EncryptedSharedPreferences.create(
                    context,
                    preferenceName,
                    MasterKey.Builder(context)
                        .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                        .build(),
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                )
            } catch (e: Exception) {
                // Records the failure so that later instances go straight to the fallback.
                context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE).edit {
                    putBoolean(preferenceKey, true)
                }
                null
            }
        } else {
            // Failed to create EncryptedSharedPreferences before
            null
        }
    }

    /** [EncryptedPrefs] to use if the [EncryptedSharedPreferences] could not be created */
    private val fallbackPrefs = lazy {
        val reverseName = "PLACEHOLDER_KEY_24_CHARS"
        val packageName = context.packageName
        // Derives the password from the package name, walking it from the last character
        val charCode = packageName.indices.reversed().fold("", { init, it ->
            val i = it % reverseName.length
            // Each password character is the low five bits of the XOR of a package character and a
            // key character, offset from '0', so it lies in '0'..'O'. The key index is the
            // character's original position modulo the key length. The password is as long as the
            // package name.
            val odd = (0b11111 and
                (packageName[it].toInt() xor
                    reverseName[i].toInt()))
            init + ((odd + '0'.toInt()).toChar())
        })
        EncryptedPrefs(context, preferenceName, charCode, true)
    }

    /**
     * Missing keys and stored nulls both come back as "".
     */
    operator fun get(key: String) =
        encryptedPrefs.value.let { prefs ->
            if (prefs != null) prefs.getString(key, null)
            else fallbackPrefs.value.getString(key)
        } ?: ""

    fun put(key: String, value: String?) {
        // edit returns Unit when the encrypted prefs exist, so the fallback is written only when
        // they are null.
        encryptedPrefs.value?.edit {
            putString(key, value)
        } ?: fallbackPrefs.value.put(key, value)
    }
}
