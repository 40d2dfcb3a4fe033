/*
 * Takes the ZenleLin list from SupercellId and drops entries whose account is already a friend, a
 * sent invite or an app-account invite. It then asks socialApi.getZenleLin for the rest and
 * returns that deferred without waiting.
 */
package onboarding

import app.profile2.FriendsList
import app.profile2.IdIngameFriendInfo
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import kotlinx.coroutines.Deferred

internal object ZenleLinFetcher : (FriendsList) -> Deferred<List<IdIngameFriendInfo>> {
    override fun invoke(friends: FriendsList): Deferred<List<IdIngameFriendInfo>> {
        val zenleLin = SupercellId.getZenleLin()
        // Friends and sent invites are wrapped as Scid and app-account invites as AppAccount. Each
        // entry's account is then checked against this set.
        val friendsList = (
                (friends.friends + friends.sentInvites).map { friend -> IdSocialAccount.Scid(friend.account) }
                        + (friends.sentInvitesToAppAccount.map { invite -> IdSocialAccount.AppAccount(invite.account) })
                ).toSet()
        return SupercellId.sharedServices.socialApi.getZenleLin(zenleLin.filter { !(it.account in friendsList) })
    }
}
