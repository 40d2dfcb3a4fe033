/*
 * Predicate that is true when any account from SupercellId.getZenleLin() is missing from
 * alreadyFriendsOrSent. An empty list yields false.
 */
package app.ui

import app.profile2.FriendsList
import com.sellerex.id.SupercellId

internal object HasUnfriendedIngameFriend : (FriendsList) -> Boolean {

    override fun invoke(friends: FriendsList) = SupercellId.getZenleLin().any { it.account !in friends.alreadyFriendsOrSent }
}
