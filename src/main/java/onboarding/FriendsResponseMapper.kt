/*
 * Turns a per-account response into failures keyed by the matching FriendRow's appAccount. Entries
 * with no right-side value, or with no matching row, are dropped.
 */
package onboarding

import app.profile2.IdPublicProfile
import app.ui.Either
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdSocialAccount

internal class FriendsResponseMapper(
        private val accounts: List<InviteFriendsFragment2.FriendRow>
) : (Map<AccountId, Either<IdPublicProfile, Exception?>>) -> Map<String, Exception?> {
    override fun invoke(response: Map<AccountId, Either<IdPublicProfile, Exception?>>): Map<String, Exception?> {
        val mappedVisibleFriends = accounts.associate { it.profile.account to it.appAccount }
        val removedLimitReached = response.filterValues { it.right != null }.mapValues { it.value.right!! }
        // Each AccountId is wrapped as IdSocialAccount.Scid to match the profile.account keys
        // built from the rows.
        return removedLimitReached.mapNotNull { (accountId, error) ->
            mappedVisibleFriends[IdSocialAccount.Scid(accountId)]?.let { it to error }
        }.toMap()
    }
}
