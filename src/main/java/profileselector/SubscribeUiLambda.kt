/*
 * Holds two account lists and, when called with the fragment and the shared profiles keyed by
 * account ID, always hands all three to updateAccounts, whatever rows are already shown.
 */
package profileselector

import api.SharedProfile
import com.sellerex.id.IdAccount
import com.sellerex.id.model.AccountId
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import kotlin.jvm.internal.Lambda

internal class SubscribeUiLambda(
    private val accounts: List<IdAccount>,
    private val sharedAccounts: List<IdAccount>
): Lambda<Unit>(2), (ProfileSelectorFragment, Map<AccountId, SharedProfile>) -> Unit {

    override fun invoke(fragment: ProfileSelectorFragment, profiles: Map<AccountId, SharedProfile>) {
        fragment.updateAccounts(accounts, sharedAccounts, profiles)
    }
}
