/*
 * Handles a failed friend request: it shows the error popup, then puts the friend's row back to
 * the relationship it had before the request and re-sorts the rows.
 */
package app.profile3

import app.dialog2.getMainActivity

class RequestFailureHandler(
	private val friend: FriendRow
) : Function2<FriendsFragment, Exception, Unit>
{
	override fun invoke(fragment: FriendsFragment, reason: Exception) {
		fragment.getMainActivity()?.showErrorMessagePopup(reason)
		fragment.friends?.filterIsInstance<FriendRow>()?.map {
			if (it.isTheSame(friend)) {
				it.copy(relationship = friend.relationship)
			} else {
				it
			}
		}?.let { rows -> with(fragment) { rows.sortAndGroup() } }
	}
}
