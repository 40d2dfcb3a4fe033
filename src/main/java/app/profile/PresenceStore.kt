/*
 * Holds presence maps keyed by account and then app account, changed only through the two actions
 * passed to the inherited action call. ResetTo takes the server snapshot fetched by getPresences,
 * Update applies additions and removals incrementally, and fetch errors are silently ignored.
 */
package app.profile

import app.profile2.IdPresenceStatus
import app.ui.subscribe
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdAppAccount

class PresenceStore: StateHolder<Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>>() {
    sealed class PresenceAction: Action<Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?> {
        data class Update(val added: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>, val removed: Set<AccountId>): PresenceAction() {
            // Merges the added presences into the current state and drops the removed accounts
            override operator fun invoke(state: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?): Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>? {
                // With nothing added, a null state stays null and only removals apply; otherwise
                // each added account is merged with its current entry, e.g. state {A, B}, added
                // {B}, removed {A} gives {B merged}.
                return (if (added.isEmpty()) state else (state ?: emptyMap()) + added.mapValues { (accountId, presences) -> IdPresenceStatus.mergePresences(state?.get(accountId), presences) })?.minus(removed);
            }
        }

        data class ResetTo(val presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>): PresenceAction() {
            override operator fun invoke(state: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>?): Map<AccountId, Map<IdAppAccount, IdPresenceStatus>> {
                // Accounts missing from the snapshot are dropped, while accounts in both keep
                // their old entries merged with the new ones rather than replaced.
                val removed = (state?.keys ?: emptySet()) - presences.keys;
                return (state ?: emptyMap()) + presences.mapValues { (accountId, presences) -> IdPresenceStatus.mergePresences(state?.get(accountId), presences) } - removed
            }
        }
    }

    object SilentErrorHandler: Function1<Exception, Unit> {
        override fun invoke(exception: Exception) = Unit
    }

    fun getPresences() {
        SupercellId.sharedServices.presenceApi.getState().subscribe (::resetTo, fail = SilentErrorHandler)
    }

    fun resetTo(presences: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>) {
        action(PresenceAction.ResetTo(presences))
    }

    fun update(account: AccountId, presences: Map<IdAppAccount, IdPresenceStatus>?) {
        // A null map means the account's presence is gone, so it is sent as a removal instead of
        // an addition.
        update(presences?.run { mapOf(account to this) } ?: emptyMap(), if (presences == null) setOf(account) else emptySet())
    }

    fun update(added: Map<AccountId, Map<IdAppAccount, IdPresenceStatus>>, removed: Set<AccountId>) {
        action(PresenceAction.Update(added, removed));
    }
}
