/*
 * Singleton reward row, with no data of its own to compare.
 */
package app.friends.ui

import app.ui.ListItem

import com.sellerex.id.R

object RewardRow : ListItem {
    override val layoutResId: Int = R.layout.fragment_game_list_reward
    override fun areContentsTheSame(other: ListItem): Boolean {
        return true
    }

    override fun isTheSame(other: ListItem): Boolean {
        return other is RewardRow
    }
}
