/*
 * Saves pending deactivate, modification and email-change requests as JSON strings in
 * PersistentStore, keyed per app and per id. Getters parse the stored string back into a details
 * object, and clearing writes null. With a null supercellId, every read gives null and every write
 * does nothing.
 */
package app.ui

import android.content.Context
import com.sellerex.id.IdChangeEmailDetails
import com.sellerex.id.IdGalreVoDetails
import com.sellerex.id.IdEnableElsaToDetails
import com.sellerex.id.model.IdApp
import org.json.JSONException
import org.json.JSONObject

class PendingRequestStore (
    private val context: Context,
    val app: IdApp,
    val supercellId: String?)
{
    /**
     * Both app and id are part of the key, so each account of each app keeps its own entries.
     */
    private val keyPrefix = "SCID_ITEM_${app.app}_$supercellId"

    fun getPendingElsaToDeactivate() =
        getString("pendingElsaToDeactivate")?.let {
            // A stored string that is not valid JSON is treated as no pending request instead of
            // throwing.
            try {
                IdGalreVoDetails(JSONObject(it))
            } catch (exception: JSONException) {
                null
            }
        }

    fun getPendingElsaToModification() =
        getString("pendingElsaToModification")?.let {
            try {
                IdEnableElsaToDetails(JSONObject(it))
            } catch (exception: JSONException) {
                null
            }
        }

    fun getPendingEmailChange() =
        getString("pendingEmailChange")?.let {
            try {
                IdChangeEmailDetails(JSONObject(it))
            } catch (exception: JSONException) {
                null
            }
        }

    fun setPendingElsaToDeactivate(
        details: IdGalreVoDetails) =
        putString(
            "pendingElsaToDeactivate",
            details.toJSONObject().toString())

    fun setPendingElsaToModification(
        details: IdEnableElsaToDetails) =
        putString(
            "pendingElsaToModification",
            details.toJSONObject().toString())

    fun setPendingEmailChange(changeEmailDetails: IdChangeEmailDetails) =
        putString("pendingEmailChange", changeEmailDetails.toJSONObject().toString())

    /**
     * Writing null is how an entry is removed, so a later getter returns null.
     */
    fun clearPendingElsaToDeactivate() =
        putString("pendingElsaToDeactivate", null)

    fun clearPendingElsaToModification() =
        putString("pendingElsaToModification", null)

    fun clearPendingEmailChange() = putString("pendingEmailChange", null)

    /**
     * Returns null when there is no id, without touching storage.
     */
    internal fun getString(key: String) =
        supercellId?.let {
            PersistentStore.getInstance(context).getString("${keyPrefix}_$key")
        }

    internal fun putString(key: String, value: String?) {
        supercellId?.let {
            PersistentStore.getInstance(context).putString("${keyPrefix}_$key", value)
        }
    }

    companion object
}
