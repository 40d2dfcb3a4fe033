/*
 * Persists hidden shared AccountIds as a JSON array of scid strings, which the JSON constructor
 * reads back from the same key.
 */
package app.profile2

import com.sellerex.id.model.AccountId
import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds global state
 */
internal data class GlobalState(

    /**
     * Hidden shared accounts
     */
    val hiddenSharedAccounts: Set<AccountId> = emptySet()

) {

    /**
     * A missing array yields an empty set. Null and non-string entries are skipped, and each
     * remaining string is wrapped in an AccountId.
     */
    constructor(data: JSONObject) : this(
        hiddenSharedAccounts = data.optJSONArray("hiddenSharedAccounts")?.let { array ->
            (0 until array.length())
                .map { index -> array.opt(index)?.let { if (it == JSONObject.NULL) null else it } as? String }
                .mapNotNull { scid -> scid?.let { AccountId(it) } }
                .toSet()
        } ?: emptySet()
    )

    /**
     * Returns the JSONObject representation of this state
     */
    fun toJSONObject() = JSONObject().apply {
        // The array is filled with each scid before it is attached under its key.
        JSONArray().apply {
            hiddenSharedAccounts.forEach { accountId ->
                put(accountId.scid)
            }
        }.let { accounts ->
            put("hiddenSharedAccounts", accounts)
        }
    }

}
