package app.ui

import app.profile2.FriendsState
import com.sellerex.id.SupercellId

private object HasUnfriendedIngameFriend : (FriendsState) -> Boolean {

    /**
     * True when any in-game friend is neither a friend already nor has a request sent.
     */
    override fun invoke(friends: FriendsState) = SupercellId.zenleLin.any { it.account !in friends.alreadyFriendsOrSent }
}
