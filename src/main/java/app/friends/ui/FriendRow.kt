/*
 * List row for one friend in a game list, with their score and relationship.
 */
package app.friends.ui

import app.ui.ListItem

import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.ProfileImage

data class FriendRow(
    val account: AccountId,
    override val name: String?,
    val image: ProfileImage,
    val relationship: IdRelationshipStatus,
    val gameNickname: String?,
    override val score: Int?,
    val scoreDigits: Int
) : ScoredRow {
    override val layoutResId: Int = R.layout.fragment_game_list_friend
    val tag: String
        get() = account.tag

    /**
     * Identity is the friend's account, so a row whose score or name changed still counts as the
     * same friend.
     */
    override fun isTheSame(other: ListItem): Boolean {
        return other is FriendRow && other.account == account
    }

    /**
     * Compares every shown field except account, which isTheSame already matched; for example, a
     * changed score alone makes this false.
     */
    override fun areContentsTheSame(other: ListItem): Boolean {
        val o = other as? FriendRow ?: return false
        return o.name == this.name &&
                o.image == this.image &&
                o.relationship == this.relationship &&
                o.gameNickname == this.gameNickname &&
                o.score == this.score &&
                o.scoreDigits == this.scoreDigits
    }
}
