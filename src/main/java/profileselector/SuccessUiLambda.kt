/*
 * Holds two account lists and, when called with the fragment and its shared profiles, refreshes
 * the list through updateAccounts. It does so only if the current rows hold no account rows. A
 * null row list also leads to the update.
 */
package profileselector

import api.SharedProfile
import com.sellerex.id.IdAccount
import com.sellerex.id.model.AccountId
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import kotlin.jvm.internal.Lambda

internal class SuccessUiLambda(
    private val accounts: List<IdAccount>,
    private val sharedAccounts: List<IdAccount>
): Lambda<Unit>(2), (ProfileSelectorFragment, Map<AccountId, SharedProfile>) -> Unit {

    override fun invoke(fragment: ProfileSelectorFragment, profiles: Map<AccountId, SharedProfile>) {
        // Rows already listing accounts are left as they are
        val rows = fragment.rows
        if (rows != null) {
            // The search stops at the first ProfileRow or NotBoundProfileRow; rows of other types
            // do not block the update.
            val none = rows.any {
                it is ProfileSelectorFragment.ProfileRow || it is ProfileSelectorFragment.NotBoundProfileRow
            }
            if (none) {
                return
            }
        }
        fragment.updateAccounts(accounts, sharedAccounts, profiles)
    }
}
