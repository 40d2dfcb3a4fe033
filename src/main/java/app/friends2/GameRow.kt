/*
 * Profile game row: rows match when their games are equal, and contents match while the connected
 * state is equal.
 */
package app.friends2

import app.ui.ListItem
import com.sellerex.id.R

data class GameRow(
        val game: app.profile2.IdGame
) : ListItem {
    override val layoutResId = R.layout.fragment_profile_list_item_game
    override fun isTheSame(other: ListItem) = other is GameRow && other.game == game
    override fun areContentsTheSame(other: ListItem) = other is GameRow && other.game.isConnected == game.isConnected
}
