/*
 * Keeps the signed-in account, the remembered accounts and the pending login, registration and
 * tutorial flags for one environment, saving each as a string under a key that starts with the
 * environment. loadAccounts reads the saved state into storedAccounts and currentAccount. The
 * login-flow methods (loadAccount, accountBound, loginFailed, logout, forgetAccount) change those
 * two fields and then call persistAccounts. persistAccounts writes both fields back and passes the
 * remember-me accounts to the shared account storage. The pending and tutorial entries have no
 * in-memory copy and are read and written directly on each call.
 */
package app.ui

import android.content.Context
import com.sellerex.id.IdAccount
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.IdPendingRegistration
import com.sellerex.id.SupercellId
import com.sellerex.id.SupercellIdAccountStorage
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

private const val DEFAULT_MAX_STORED_ACCOUNTS = 50L

private const val KEY_PREFIX = "SCID_"
private const val KEY_CURRENT_ACCOUNT = "currentAccount"
private const val KEY_ACCOUNTS = "accounts"
private const val KEY_TUTORIAL_COMPLETE = "tutorialComplete"
private const val KEY_PENDING_LOGIN = "pendingLogin"
private const val KEY_PENDING_REGISTRATION = "pendingRegistration"

internal class AccountStorage(
        private val context: Context,
        val environment: String
): SupercellIdAccountStorage
{
    // With environment "prod", putString and getString add an underscore and the key, giving names
    // such as "SCID_prod_accounts".
    private val storageKeyPrefix = KEY_PREFIX + environment
    var storedAccounts = mapOf<String, IdAccount>()
        private set
    override var currentAccount: IdAccount? = null
        private set

    // Read again on every access: a remote value of 20 gives 20, while a missing, zero or negative
    // value falls back to 50.
    private val maxStoredAccounts: Long
        get() {
            val remote = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.MAX_STORED_ACCOUNTS) ?: 0L
            return if (remote > 0) remote else DEFAULT_MAX_STORED_ACCOUNTS
        }

    // With an empty environment, writes are dropped and getString returns null, so nothing is kept
    // between sessions.
    internal fun putString(key: String, value: String?) {
        if (environment.isEmpty()) {
            return
        }

        PersistentStore.getInstance(context).putString(
            storageKeyPrefix + "_" + key,
            value
        )
    }

    internal fun getString(key: String): String? {
        if (environment.isEmpty()) {
            return null
        }

        return PersistentStore.getInstance(context).getString(storageKeyPrefix + "_" + key)
    }

    // Corrupt JSON leaves a field as it was. One bad entry in the array discards the whole list,
    // because toMap finishes before the assignment. Duplicate ids keep the last entry.
    fun loadAccounts() {
        // A logged-out state is saved as the text "null", which fails to parse here, so
        // currentAccount keeps its prior value.
        getString(KEY_CURRENT_ACCOUNT)?.let {
            try {
                currentAccount = IdAccount(JSONObject(it))
            } catch (ignored: JSONException) {
            }
        }

        getString(KEY_ACCOUNTS)?.let {
            try {
                val array = JSONArray(it)
                storedAccounts = (0 until array.length()).asSequence()
                        .map { array.getJSONObject(it) }
                        .map { IdAccount(it) }
                        .map { it.supercellId to it }
                        .toMap()
            } catch (ignored: JSONException) {
            }
        }
    }

    // Recomputed on each read and ordered by email.
    override val accounts: Array<IdAccount>
        get() = storedAccounts.values.sortedBy { it.email }.toTypedArray()

    // An account without remember-me is removed from the stored map as well as from
    // currentAccount.
    fun logout() {
        val currentAccount = currentAccount
        if (currentAccount != null && !currentAccount.rememberMe) {
            storedAccounts = storedAccounts - currentAccount.supercellId
        }
        this.currentAccount = null

        persistAccounts()
    }

    // Writes the whole stored map locally, but only accounts with rememberMe set go to the shared
    // account storage.
    private fun persistAccounts() {
        putString(KEY_CURRENT_ACCOUNT, currentAccount?.toJsonObject().toString())
        putString(KEY_ACCOUNTS, storedAccounts.values.fold(JSONArray()) { acc, account -> acc.put(account.toJsonObject()) }.toString())
        SupercellId.getSharedServices().sharedAccountStorage.saveAccounts(storedAccounts.values.filter { it.rememberMe })
    }

    override fun clearPendingLogin() {
        putString(KEY_PENDING_LOGIN, null)
    }

    override fun clearPendingRegistration() {
        putString(KEY_PENDING_REGISTRATION, null)
    }

    override fun getPendingLogin(): IdLoginDetails? {
        return getString(KEY_PENDING_LOGIN)?.let {
            try {
                IdLoginDetails(JSONObject(it))
            } catch (ignored: JSONException) {
                null
            }
        }
    }

    override fun setPendingLoginWithEmail(email: String, rememberMe: Boolean) {
        putString(KEY_PENDING_LOGIN, IdLoginDetails(email, rememberMe, true).toJSONObject().toString())
    }

    override fun getPendingRegistration(): IdPendingRegistration? {
        return getString(KEY_PENDING_REGISTRATION)?.let {
            try {
                IdPendingRegistration(JSONObject(it))
            } catch (ignored: JSONException) {
                null
            }
        }
    }

    override fun setPendingRegistrationWithEmail(email: String, rememberMe: Boolean) {
        putString(KEY_PENDING_REGISTRATION, IdPendingRegistration(email, rememberMe).toJSONObject().toString())
    }

    fun clearTutorialComplete() {
        putString(KEY_TUTORIAL_COMPLETE, null)
    }

    override fun setTutorialComplete() {
        putString(KEY_TUTORIAL_COMPLETE, "true")
    }

    override fun isTutorialComplete(): Boolean {
        return getString(KEY_TUTORIAL_COMPLETE) == "true"
    }

    override fun forgetAccount(supercellId: String, email: String?) {
        val storedAccounts = storedAccounts
        if (storedAccounts.containsKey(supercellId)) {
            this.storedAccounts = storedAccounts - supercellId
        }
        val currentAccount = currentAccount
        if (currentAccount?.supercellId == supercellId) {
            this.currentAccount = null
        }
        persistAccounts()
    }

    // Binds the id parsed from the token, and a token that cannot be parsed changes nothing. For a
    // known account, a null tag keeps the old email. A new account is stored only with remember-me
    // and fewer than maxStoredAccounts entries: at 50 of 50 it becomes current but is not kept.
    fun accountBound(scidToken: String, tag: String?, rememberMe: Boolean) {
        val scid = parseScid(scidToken) ?: return
        storedAccounts[scid].let { knownAccount ->
            if (knownAccount == null) {
                val storeAccount = rememberMe && storedAccounts.count() < maxStoredAccounts
                IdAccount(scid, tag, null, scidToken, null, storeAccount).let {
                    currentAccount = it
                    updateStoredAccounts(storeAccount, it)
                }
            } else {
                knownAccount.copy(supercellId = scid, email = tag ?: knownAccount.email, scidToken = scidToken,
                        error = null, rememberMe = rememberMe).let {
                    currentAccount = it
                    updateStoredAccounts(rememberMe, it)
                }
            }
        }
        persistAccounts()
    }

    // A parsed id of null or "" is rejected: null?.isEmpty() gives null, which also differs from
    // false.
    fun canBindAccount(token: String, scidToken: String): Boolean {
        if (token.isEmpty()) return false
        if (scidToken.isEmpty()) return false
        if (parseScid(scidToken)?.isEmpty() != false) return false
        return true
    }

    // Does nothing when no account is current. "account_not_bound" removes the entry,
    // "invalid_token" keeps it with an empty token and the error recorded, and any other error
    // only signs out.
    fun loginFailed(error: String) {
        val currentAccount = currentAccount ?: return
        this.currentAccount = null
        when (error) {
            "login_error_account_not_bound" -> storedAccounts = storedAccounts - currentAccount.supercellId
            "login_error_invalid_token" -> if (currentAccount.supercellId in storedAccounts) {
                storedAccounts = storedAccounts + (currentAccount.supercellId to
                            currentAccount.copy(scidToken = "", error = error)
                    )
            }
        }
        persistAccounts()
    }

    // Follows the same flow as accountBound, except that an empty token or id returns early and
    // the given email always replaces the stored one, even when it is null.
    fun loadAccount(email: String?, scidToken: String, rememberMe: Boolean) {
        if (scidToken.isEmpty()) {
            return
        }
        val scid = parseScid(scidToken)
        if (scid.isNullOrEmpty()) {
            return
        }
        storedAccounts[scid].let { storedAccount ->
            if (storedAccount == null) {
                val storeAccount = rememberMe && storedAccounts.count() < maxStoredAccounts
                IdAccount(scid, email, null, scidToken, null, storeAccount).let {
                    currentAccount = it
                    updateStoredAccounts(storeAccount, it)
                }
            } else {
                storedAccount.copy(supercellId = scid, email = email, scidToken = scidToken,
                        error = null, rememberMe = rememberMe).let {
                    currentAccount = it
                    updateStoredAccounts(rememberMe, it)
                }
            }
        }
        persistAccounts()
    }

    // When storing, adds or replaces the entry by id; otherwise removes any entry with that id.
    private fun updateStoredAccounts(storeAccount: Boolean, it: IdAccount) {
        storedAccounts = if (storeAccount) {
            storedAccounts + (it.supercellId to it)
        } else {
            storedAccounts - it.supercellId
        }
    }

    companion object {
        /**
         * Returns the scid claim of the token body. Gives null when the body cannot be read, the
         * claim is absent or JSON null, or the claim is not a string, such as a number.
         */
        fun parseScid(scidToken: String): String? {
            // JSONObject.NULL counts as a missing value
            val scid = JwtUtils.getBody(scidToken)?.opt("scid")?.takeIf { it != JSONObject.NULL }
            return scid as? String
        }
    }
}
