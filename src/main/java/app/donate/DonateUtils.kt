/*
 * Helpers that lay out the donate list and count the season passes a shop can still donate.
 * addDividers puts the shared divider between rows, and the corner helpers read those dividers
 * back to decide which rows get rounded edges.
 */
package app.donate

import app.profile.ShopData
import app.profile2.ShopItem
import app.ui.DividerRow
import app.ui.ErrorRow
import app.ui.ListItem
import com.sellerex.id.model.AccountId

/**
 * The last row, or a row whose next item is not equal to the shared divider, gets rounded bottom
 * corners.
 */
fun List<ListItem>.roundBottomCorners(index: Int): Boolean { return index == size - 1 || this[index + 1] != divider }

fun List<ListItem>.roundTopCorners(index: Int): Boolean { return index == 0 || this[index - 1] != divider }

val divider = DividerRow()
/**
 * Example: [A, B] becomes [A, divider, B], but [A, ErrorRow, B] stays unchanged, because no
 * divider is placed next to an ErrorRow.
 */
fun addDividers(items: List<ListItem>): List<ListItem> { val newItems: MutableList<ListItem> = ArrayList()
    for ((index, item) in items.withIndex() )
    { if (index != 0 && item !is ErrorRow && newItems.lastOrNull() !is ErrorRow) { newItems.add(divider) } ; newItems.add(item) } ; return newItems }

/**
 * Returns 0 when shopItems has no left value, so canDonate is false for it.
 */
internal fun ShopData.passesToDonate(game: String): Int {
    val items = shopItems.left?.inventory ?: return 0
    var count = items.count { it.applications.contains(game) && it.type == ShopItem.ShopItemType.SEASON_PASS && it.canDonate }
    // Season passes for this game whose donation is already in progress are subtracted, so they
    // are not offered twice.
    if(donateInProgress.isNotEmpty()) {
        count -= donateInProgress.count { it.game == game && it.type == ShopItem.ShopItemType.SEASON_PASS }
    }
    return count
}

internal fun ShopData.canDonate(game: String): Boolean { return passesToDonate(game) > 0 }

/**
 * True if a season pass for this game was already sent to scid, or a donation to scid is still
 * pending.
 */
internal fun ShopData.donationSentOrInProgress(game: String, scid: AccountId): Boolean {
    val items = shopItems.left?.donationsSent ?: listOf()
    return items.any { it.applications.contains(game) && it.type == ShopItem.ShopItemType.SEASON_PASS && it.donatedTo == scid } || donateInProgress.any { it.game == game && it.type == ShopItem.ShopItemType.SEASON_PASS && it.scid == scid }
}
