/*
 * List row for the add-all action, carrying a friend count and a flag. Any two such rows count as
 * the same item, and a redraw is needed only when the count or the flag changes.
 */
package zenlelin

import com.sellerex.id.R

public data class AddAllRow(
    public val friendsCount: Int,
    public val friendsDidExist: Boolean
) : app.ui.ListItem {

    public override val layoutResId: Int = R.layout.fragment_ingame_friends_list_item_invite_all

    public override fun isTheSame(other: app.ui.ListItem): Boolean {
        return other is AddAllRow
    }

    public override fun areContentsTheSame(other: app.ui.ListItem): Boolean {
        if (other !is AddAllRow) {
            return false
        }

        return friendsCount == other.friendsCount &&
                friendsDidExist == other.friendsDidExist
    }
}
