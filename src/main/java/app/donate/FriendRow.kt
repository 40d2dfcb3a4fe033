/*
 * List row for one friend on the donate screen.
 */
package app.donate

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage
import app.ui.ListItem

data class FriendRow(val scid: AccountId, val name: String?, val image: ProfileImage, val relationship: IdRelationshipStatus?, val gameNickname: String?) : ListItem { override val layoutResId = R.layout.fragment_donate_list_friend
    val tag get() = scid.tag
    /**
     * Rows match by scid; content equality compares name, image and gameNickname only, so
     * relationship is not part of it.
     */
    override fun isTheSame(other: ListItem) = other is FriendRow && other.scid == scid
    override fun areContentsTheSame(other: ListItem) = (other is FriendRow) && other.name == name && other.image == image && other.gameNickname == gameNickname
}
