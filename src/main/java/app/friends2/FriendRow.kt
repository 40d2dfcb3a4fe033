/*
 * Wraps either a friend or a sent app-account invite as one list row, identified by its social
 * account when the list is diffed.
 */
package app.friends2

import app.profile2.Friend2
import app.profile2.SentAppAccountInvite
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.ProfileImage

data class FriendRow(
    val account: IdSocialAccount,
    val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus,
    val blockIncomingFriendRequests: Boolean
) : ListItem {
    constructor(friend: Friend2) : this(
        IdSocialAccount.Scid(friend.account), friend.name, friend.image, friend.relationship, friend.blockIncomingFriendRequests
    )

    /**
     * An invite has no blocking flag of its own, so the row sets it to false.
     */
    constructor(friend: SentAppAccountInvite) : this(
        IdSocialAccount.AppAccount(friend.account), friend.name, friend.image, friend.relationship, false
    )

    override val layoutResId = R.layout.fragment_profile_list_item_friend

    override fun isTheSame(other: ListItem): Boolean =
        other is FriendRow && other.account == account

    /**
     * Relationship is compared only through pending, so a change between two non-Friends statuses
     * is not a content change.
     */
    override fun areContentsTheSame(other: ListItem): Boolean =
        other is FriendRow
                && name == other.name
                && image == other.image
                && pending == other.pending

    /**
     * Any status other than Friends counts as pending, including the other acquaintance states.
     */
    val pending: Boolean
        get() = relationship !is IdRelationshipStatus.Acquaintance.Friends

    val tag: String
        get() = account.tag
}
