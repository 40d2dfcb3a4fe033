/*
 * Keeps each environment's account list as one JSON array string under its own key. Loading
 * requests the shared data asynchronously, parses every returned string and assigns the combined
 * list to sharedAccounts on the UI side. Saving serializes the given list and overwrites the
 * stored value.
 */
package app.ui

import android.content.Context
import com.sellerex.id.IdAccount
import com.sellerex.id.requestSharedData
import org.json.JSONArray
import org.json.JSONException

/** Loads and saves accounts from SharedData */
internal class AccountStore(
    private val context: Context,
    val environment: String,
) {
    companion object

    var sharedAccounts: List<IdAccount> = emptyList()

    fun loadSharedAccounts() {
        // With an empty environment nothing is requested, so sharedAccounts keeps its previous
        // value.
        if (environment.isNotEmpty()) {
            context.requestSharedData(SharedDataStore.getKeyAccounts(environment))
                .then {
                    it.toString()
                    // Each string is parsed as its own array, and the lists are joined in order,
                    // so duplicates are kept.
                    it.flatMap { json ->
                        // Entries that are not valid JSON are skipped
                        try {
                            IdAccount.parse(JSONArray(json))
                        } catch (e: JSONException) {
                            emptyList()
                        }
                    }
                }
                .successUiWith(this) { self, accounts -> self.sharedAccounts = accounts }
        }
    }

    /** Save the provided accounts. */
    fun saveAccounts(accounts: List<IdAccount>) {
        SharedDataStore.getInstance(context).putString(
            SharedDataStore.getKeyAccounts(environment),
            accounts.fold(JSONArray()) { json, id ->
                json.put(id.toJsonObject())
            }.toString()
        )
    }
}
