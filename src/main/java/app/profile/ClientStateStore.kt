/*
 * Keeps a per-account record of which new games and in-game friends were seen, and saves it in
 * SharedPreferences. With a non-empty account id, creating the store loads the saved JSON in a
 * task and merges it in through ResetFromPersistentStorage. Each other action adds ids to the
 * current state, and onStateChanged writes the whole state back under the account id whenever it
 * changes.
 */
package app.profile

import android.content.Context
import app.profile2.ClientState
import app.ui.task
import org.json.JSONException
import org.json.JSONObject

/**
 * What the player has seen on this device (new games, in-game friends), kept per account in
 * the preferences.
 */
internal class ClientStateStore(
    val context: Context,
    val accountId: String?
) : StateHolder<ClientState>() {

    sealed class ClientStateAction : Action<ClientState> {

        data class SawNewGame(val game: String) : ClientStateAction() {
            override fun invoke(state: ClientState?): ClientState {
                // Before the restore arrives the state is null; starting from an empty state keeps
                // this action from being lost.
                val current = state ?: ClientState()
                return current.copy(seenNewGames = current.seenNewGames + game)
            }
        }

        sealed class Friends : ClientStateAction() {

            data class SawZenleLin(val appAccounts: List<String>) : Friends() {
                override fun invoke(state: ClientState?): ClientState {
                    val current = state ?: ClientState()
                    return current.copy(seenZenleLin = current.seenZenleLin + appAccounts)
                }
            }
        }

        data class ResetFromPersistentStorage(val restored: ClientState) : ClientStateAction() {
            // What was seen before the restore finished is kept too.
            override fun invoke(state: ClientState?): ClientState {
                // Example: restored seenNewGames [a] and current [b] give restored.seenNewGames +
                // [b], so neither side is dropped.
                return if (state == null) restored else ClientState(
                    seenZenleLin = restored.seenZenleLin + state.seenZenleLin,
                    seenNewGames = restored.seenNewGames + state.seenNewGames
                )
            }
        }
    }

    init {
        if (!accountId.isNullOrEmpty()) {
            task {
                val restored = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE)
                    .getString(accountId, null)
                    ?.let {
                        try {
                            ClientState(JSONObject(it))
                        } catch (e: JSONException) {
                            // Unreadable JSON is treated like no saved entry: an empty
                            // ClientState, so the reset still runs and the state becomes non-null.
                            null
                        }
                    }
                    ?: ClientState()
                action(ClientStateAction.ResetFromPersistentStorage(restored))
            }
        }
    }

    override fun onStateChanged(old: ClientState?, new: ClientState?) {
        // Without an account there is no key, so nothing is saved.
        if (new != null && old != new && !accountId.isNullOrEmpty()) {
            task {
                context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE).edit()
                    .putString(accountId, new.toJSONObject().toString())
                    .apply()
            }
        }
    }

    companion object {

        private const val STORAGE_NAME = "ClientState"

        fun clearPersistentStorage(context: Context) {
            task {
                // Removes the saved states of every account; states already held in memory stay,
                // and their next change is written again.
                context.deleteSharedPreferences(STORAGE_NAME)
            }
        }
    }
}
