/*
 * List row for the user's own entry in a game list.
 */
package app.friends.ui

import app.ui.ListItem

import com.sellerex.id.R
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.model.MyProfileImage

data class OwnRow(
        val account: IdSocialAccount,
        override val name: String?,
        val image: MyProfileImage,
        val gameNickname: String?,
        override val score: Int?,
        val scoreDigits: Int
) : ScoredRow {
    override val layoutResId: Int = R.layout.fragment_game_list_own
    val tag: String
        get() = account.tag

    /**
     * Any two OwnRow values are the same item, whichever account they hold.
     */
    override fun isTheSame(other: ListItem): Boolean {
        return other is OwnRow
    }

    /**
     * Compares the displayed fields but not account, so only a change in name, image, nickname,
     * score or digits counts.
     */
    override fun areContentsTheSame(other: ListItem): Boolean {
        val o = other as? OwnRow ?: return false
        return o.name == this.name &&
                o.image == this.image &&
                o.gameNickname == this.gameNickname &&
                o.score == this.score &&
                o.scoreDigits == this.scoreDigits
    }
}
