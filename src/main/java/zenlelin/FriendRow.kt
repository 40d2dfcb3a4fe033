/*
 * Immutable list row for one friend, wrapping a partial public profile and deriving the display
 * name and the secondary nickname once at construction. Rows match by appAccount, and their
 * contents compare only the derived names, the seen flag and two profile fields.
 */
package zenlelin

import com.sellerex.id.R
import com.sellerex.id.model.IdSocialAccount

public data class FriendRow(
    public val appAccount: String,
    public val username: String?,
    public val realname: String?,
    public val imageUrl: String?,
    public val isFacebookFriend: Boolean,
    public val profile: app.profile2.IdPublicProfilePartial,
    public val seen: Boolean = false
) : app.ui.ListItem {

    // cached properties
    public val account: IdSocialAccount = profile.account
    /**
     * When scid is set the profile name wins; otherwise realname, then username, so a null
     * realname with username "bob" gives "bob".
     */
    public val name: String? = if (profile.account.scid != null) profile.name else realname ?: username
    /**
     * Null when the name already came from username, so the same text is not shown twice.
     */
    public val gameNickname: String? = if (name == username) null else username

    public val tag: String get() = profile.account.tag

    public override val layoutResId: Int = R.layout.fragment_ingame_friends_list_item_friend

    public override fun isTheSame(other: app.ui.ListItem): Boolean {
        return other is FriendRow &&
                other.appAccount == appAccount
    }

    public override fun areContentsTheSame(other: app.ui.ListItem): Boolean {
        if (other !is FriendRow) {
            return false
        }

        return name == other.name &&
                gameNickname == other.gameNickname &&
                seen == other.seen &&
                profile.relationship == other.profile.relationship &&
                profile.blockIncomingFriendRequests == other.profile.blockIncomingFriendRequests
    }
}
