/*
 * Wraps a Friend2 and its acquaintance status as one list row; account, name, image, tag and
 * timestamp are getters that read the wrapped objects on each access.
 */
package app.friends

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import app.profile2.Friend2
import app.ui.ListItem
import java.util.Date

data class FriendRow(
    val friend: Friend2,
    val relationship: IdRelationshipStatus.Acquaintance
) : ListItem {

    override val layoutResId = R.layout.fragment_ingame_friend_requests_item_friend_request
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

    /**
     * Rows of any other type never match, and of the relationship only its timestamp is compared.
     */
    override fun areContentsTheSame(other: ListItem): Boolean {
        val row = other as? FriendRow ?: return false
        return name == row.name &&
               image == row.image &&
               timestamp == row.timestamp
    }

    /**
     * Identity is the account alone, so a row whose name or image changed is still the same row.
     */
    override fun isTheSame(other: ListItem): Boolean {
        val row = other as? FriendRow ?: return false
        return row.account == account
    }
}
