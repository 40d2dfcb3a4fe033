package inviterows

import app.profile2.Friend2
import app.ui.ListItem
import com.sellerex.id.R
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.ProfileImage

/**
 * A friend online in one of the invite games, on the invite-to-play list. [score] is shown only
 * when the game ranks friends; [scoreDigits] is the digit count of the largest score listed, so
 * the scores line up.
 */
internal data class FriendRow(
        val friend: Friend2,
        val gameNickname: String?,
        val score: Int?,
        val scoreDigits: Int
) : ListItem {
    val account: AccountId get() = friend.account
    val name: String? get() = friend.name
    val image: ProfileImage get() = friend.image
    val tag: String get() = account.tag

    override val layoutResId: Int get() = R.layout.fragment_ingame_invite_to_play_item_friend

    override fun isTheSame(other: ListItem): Boolean = other is FriendRow && other.account == account

    override fun areContentsTheSame(other: ListItem): Boolean = other is FriendRow && other.name == name &&
            other.image == image && other.gameNickname == gameNickname && other.score == score && other.scoreDigits == scoreDigits
}
