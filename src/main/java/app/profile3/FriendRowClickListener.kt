/*
 * Handles a tap on a friend row by either pushing a public profile built from the row's fields, or
 * logging an analytics event and having the friends fragment send a friend request.
 */
package app.profile3

import android.view.View
import app.dialog2.mainActivity
import app.ui.ListItem
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

internal class FriendRowClickListener(private val adapter: FriendsFragment.FriendsAdapter, private val item: ListItem, private val action: Int) : View.OnClickListener {

	// Action 0 opens the friend's public profile, any other value sends a friend request.
	override fun onClick(view: View) {
		when (action) {
			0 -> {
				val fragment = adapter.fragment
				// Returns without navigating when the fragment yields no main activity.
				val mainActivity = fragment.mainActivity ?: return
				// The cast throws ClassCastException if the item is not a FriendRow.
				val friend = item as FriendRow
				mainActivity.push(PublicProfileFragment.BackStackEntry(null, profile = IdSocialAccount.Scid(friend.account), name = friend.name, image = friend.image, relationship = friend.relationship, blockIncomingFriendRequests = friend.blockIncomingFriendRequests, null))
			}
			else -> {
				// The event is tracked before the casts, so a non-FriendRow item still logs it and
				// then throws.
				SupercellId.sharedServices.analytics.trackEvent("Public Profile Friends", "click", "Add")
				(adapter.fragment as FriendsFragment).sendFriendRequest(item as FriendRow)
			}
		}
	}
}
