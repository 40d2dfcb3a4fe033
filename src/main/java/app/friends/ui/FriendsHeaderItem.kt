/*
 * Singleton header row for the friends list; with one instance, both diff checks reduce to plain
 * equality.
 */
package app.friends.ui

import app.ui.ListItem
import com.sellerex.id.R

internal object FriendsHeaderItem : ListItem {
	const val headerLayoutId = R.layout.fragment_game_list_top_friends_header
	override val layoutResId: Int = headerLayoutId
	override fun isTheSame(other: ListItem): Boolean = this == other
	override fun areContentsTheSame(other: ListItem): Boolean = this == other
}
