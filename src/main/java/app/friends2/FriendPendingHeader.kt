/*
 * Singleton pending-friends header row: it matches only itself, and its contents always compare
 * unchanged.
 */
package app.friends2

import app.ui.ListItem
import com.sellerex.id.R

object FriendPendingHeader : ListItem {
    override val layoutResId = R.layout.fragment_profile_list_item_friend_pending_header
    override fun isTheSame(other: ListItem) = other == this
    override fun areContentsTheSame(other: ListItem) = true
}
