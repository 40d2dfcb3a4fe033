/*
 * Row that shows one season in the game list.
 */
package app.friends.ui

import app.ui.ListItem

import com.sellerex.id.R
import com.sellerex.id.model.IdSeason

data class SeasonRow(val season: IdSeason) : ListItem {
    override val layoutResId: Int = R.layout.fragment_game_list_season

    override fun isTheSame(other: ListItem): Boolean {
        // Any two SeasonRow values are the same item, so a different season replaces the content
        // rather than the row.
        return other is SeasonRow
    }

    override fun areContentsTheSame(other: ListItem): Boolean {
        val o = other as? SeasonRow ?: return false
        // Contents match only when both seasons are equal.
        return o.season == this.season
    }

}
