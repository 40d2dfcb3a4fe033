/*
 * Stores an IdProfile as a JSON string in the IdProfiles preferences file, under the storage's
 * supercellId as key.
 */
package app.profile

import android.content.Context
import android.util.Log
import com.sellerex.id.model.IdProfile

internal class SaveProfileTask(
    private val storage: ProfileStore,
    private val profile: IdProfile
) : () -> Int {

    override fun invoke(): Int {
        val sp = storage.context.getSharedPreferences("IdProfiles", Context.MODE_PRIVATE)
        with (sp.edit()) {
            putString(storage.supercellId, profile.toJSONObject().toString())
            // apply() writes to disk asynchronously.
            apply()
        }
        // The Int result is the value Log.d returns.
        return Log.d("ProfileStorage", "saved to persistent storage ${storage.supercellId}")
    }

}
