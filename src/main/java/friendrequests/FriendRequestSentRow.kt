package friendrequests

import app.profile2.Friend2
import app.profile2.SentAppAccountInvite
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage

data class FriendRequestSentRow(val account: IdSocialAccount, val name: String?, val image: ProfileImage,
                                val relationship: IdRelationshipStatus, val blockIncomingFriendRequests: Boolean) : ListItem {
    /**
     * Friend2 accounts are wrapped as Scid, and tag is read from that wrapper.
     */
    constructor(friend: Friend2) : this(
            IdSocialAccount.Scid(friend.account),
            friend.name,
            friend.image,
            friend.relationship,
            friend.blockIncomingFriendRequests)

    /**
     * App-account invites have no block flag, so it is always false for them.
     */
    constructor(friend: SentAppAccountInvite) : this(
            IdSocialAccount.AppAccount(friend.account),
            friend.name,
            friend.image,
            friend.relationship,
            false)

    override val layoutResId: Int
        get() = R.layout.fragment_ingame_friend_requests_item_friend_request_sent

    val tag: String
        get() = account.tag

    override fun isTheSame(other: ListItem): Boolean {
        return other is FriendRequestSentRow && other.account == this.account
    }

    /**
     * Relationship and the block flag are not compared, so a change to only these does not count
     * as a content change.
     */
    override fun areContentsTheSame(other: ListItem): Boolean {
        return other is FriendRequestSentRow && other.name == this.name && other.image == this.image
    }
}
