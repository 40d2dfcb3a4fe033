/*
 * Wraps a friend and their pending acquaintance as a row for list diffing. isTheSame matches rows
 * by account; areContentsTheSame then compares name, image and request time to decide whether the
 * row must be bound again.
 */
package app.donations

import app.profile2.Friend2
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import java.util.Date

/**
 * A received friend request in the messages list (same shape as app.friends.FriendRow, with the
 * messages row layout).
 */
data class FriendRequestRow(
    val friend: Friend2,
    val relationship: IdRelationshipStatus.Acquaintance
) : ListItem {

    override val layoutResId = R.layout.fragment_messages_list_item_friend_request

    val account: AccountId
        get() = friend.account

    val image: ProfileImage
        get() = friend.image

    val name: String?
        get() = friend.name

    val tag: String
        get() = account.tag

    val timestamp: Date
        get() = relationship.timestamp

    override fun areContentsTheSame(other: ListItem): Boolean {
        // A row of any other ListItem type never counts as unchanged.
        val row = other as? FriendRequestRow ?: return false
        return name == row.name &&
               image == row.image &&
               timestamp == row.timestamp
    }

    override fun isTheSame(other: ListItem): Boolean {
        val row = other as? FriendRequestRow ?: return false
        // Only the account decides identity, so a renamed friend stays the same row.
        return row.account == account
    }
}
