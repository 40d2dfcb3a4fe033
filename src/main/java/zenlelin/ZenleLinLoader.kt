/*
 * Callable that filters the local in-game friend list, dropping accounts that are already friends
 * or have a request sent. It passes the rest to the social API and returns that call's deferred
 * result.
 */
package zenlelin

import com.sellerex.id.IdIngameFriend
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred

internal object ZenleLinLoader : (app.profile2.FriendsList) -> Deferred<List<app.profile2.IdIngameFriendInfo>> {

    override fun invoke(friends: app.profile2.FriendsList): Deferred<List<app.profile2.IdIngameFriendInfo>> {
        val sharedServices = SupercellId.sharedServices
        return sharedServices.socialApi.getZenleLin(
                ArrayList<IdIngameFriend>().apply {
                    SupercellId.getZenleLin().forEach {
                        // The API call is still made when every account is filtered out, just with
                        // an empty list.
                        if (friends.alreadyFriendsOrSent.contains(it.account).not()) {
                            add(it)
                        }
                    }
                })
    }
}
