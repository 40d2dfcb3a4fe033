package friendrequests

import app.profile2.Friend2
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import java.util.Date

data class FriendRequestReceivedRow constructor(val friend: Friend2) : ListItem {
    override val layoutResId: Int
        get() = R.layout.fragment_ingame_friend_requests_item_friend_request

    val account: AccountId
        get() = friend.account

    val name: String?
        get() = friend.name

    val image: ProfileImage
        get() = friend.image

    val tag: String
        get() = account.tag

    /**
     * A relationship that is not an Acquaintance falls back to the time of the read, so two reads
     * can give different values.
     */
    val timestamp: Date
        get() = (friend.relationship as? IdRelationshipStatus.Acquaintance)?.timestamp ?: Date()

    /**
     * Rows count as the same item when their account matches; other fields are compared in
     * areContentsTheSame.
     */
    override fun isTheSame(other: ListItem): Boolean {
        return other is FriendRequestReceivedRow && other.account == this.account
    }

    override fun areContentsTheSame(other: ListItem): Boolean {
        return other is FriendRequestReceivedRow && other.name == this.name && other.image == this.image &&
                other.timestamp == this.timestamp
    }
}
