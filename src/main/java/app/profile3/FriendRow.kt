/*
 * Holds one friend entry for a list, with the identity and content checks that ListItem requires.
 */
package app.profile3

import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage

data class FriendRow(val account: AccountId, val name: String?, val image: ProfileImage, val relationship: IdRelationshipStatus, val mutualFriends: Int, val blockIncomingFriendRequests: Boolean) : ListItem {

	override val layoutResId: Int = R.layout.fragment_public_profile_list_item_friend

	val tag: String
		get() = account.tag

	/**
	 * Only the relationship's class is compared, not its fields, and image and
	 * blockIncomingFriendRequests are ignored, so a change to those alone does not count as
	 * changed content.
	 */
	override fun areContentsTheSame(other: ListItem): Boolean = other is FriendRow && name == other.name && relationship::class == other.relationship::class && mutualFriends == other.mutualFriends

	override fun isTheSame(other: ListItem): Boolean = other is FriendRow && other.account == account
}
