/*
 * New-game row identified by its game. Any two NewGameRows always count as having the same
 * contents.
 */
package app.friends2

import app.ui.ListItem
import com.sellerex.id.R

data class NewGameRow(
        val game: app.profile2.IdGame
) : ListItem {
    override val layoutResId = R.layout.fragment_profile_list_item_new_game
    override fun isTheSame(other: ListItem) = other is NewGameRow && other.game == game
    override fun areContentsTheSame(other: ListItem) = other is NewGameRow
}
