/*
 * Row that shows a list of shop items as season passes.
 */
package app.friends.ui

import app.profile2.ShopItem
import app.ui.ListItem

import com.sellerex.id.R

data class PassesRow(
       val passes: List<ShopItem>
) : ListItem {
    override val layoutResId: Int = R.layout.fragment_game_list_passes

    /**
     * Any two PassesRow values count as the same item.
     */
    override fun isTheSame(other: ListItem): Boolean {
        return other is PassesRow
    }

    override fun areContentsTheSame(other: ListItem): Boolean {
        val o = other as? PassesRow ?: return false
        // Contents match only when both lists hold equal items in the same order.
        return o.passes == this.passes
    }
}
