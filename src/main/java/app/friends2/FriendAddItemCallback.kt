/*
 * A single list item bound to one layout; it matches only itself and always reports unchanged
 * contents.
 */
package app.friends2

import app.ui.ListItem
import com.sellerex.id.R

internal object FriendAddItemCallback : ListItem {

    override val layoutResId = R.layout.fragment_profile_list_item_friend_add

    override fun isTheSame(other: ListItem) = other == this

    override fun areContentsTheSame(other: ListItem) = true
}
