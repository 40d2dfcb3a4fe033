/*
 * Singleton header row above the season passes, matched by equality with the object.
 */
package app.friends.ui

import app.ui.ListItem

import com.sellerex.id.R

object PassesHeaderRow : ListItem {
    override val layoutResId: Int = R.layout.fragment_game_list_passes_header
    override fun areContentsTheSame(other: ListItem): Boolean {
        return true
    }

    override fun isTheSame(other: ListItem): Boolean {
        return other == PassesHeaderRow
    }
}
