/*
 * Singleton header row for the game list, with nothing that can change.
 */
package app.friends.ui

import app.ui.ListItem

import com.sellerex.id.R

object HeaderRow : ListItem {
    override val layoutResId: Int = R.layout.fragment_game_list_header
    override fun areContentsTheSame(other: ListItem): Boolean {
        return true
    }

    override fun isTheSame(other: ListItem): Boolean {
        return other is HeaderRow
    }
}
