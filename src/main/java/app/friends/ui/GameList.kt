/*
 * Builds and shapes the game list's rows: it separates rows with dividers, limits shop data to one
 * game's season passes, and decides which row corners to round. The rounding helpers depend on
 * addDividers, because they look for the same shared divider object next to a position.
 */
package app.friends.ui

import app.profile.ShopData
import app.profile2.IdShopItems
import app.profile2.ShopItem
import app.profile2.ShopItem.ShopItemType.SEASON_PASS

import app.ui.DividerRow
import app.ui.Either
import app.ui.ListItem
import app.ui.ErrorRow

/**
 * addDividers inserts this single instance, and the corner helpers compare neighbours against it.
 */
private val divider = DividerRow()

// Puts a divider between neighbouring rows, but not next to an error row.
internal fun List<ListItem>.addDividers(): List<ListItem> {
    val result = ArrayList<ListItem>()
    forEachIndexed { index, item ->
        if (index != 0 && item !is ErrorRow && result.lastOrNull() !is ErrorRow) {
            result.add(divider)
        }
        result.add(item)
    }
    return result
}

/**
 * A Left value is filtered down to this game's passes, while a Right value is passed on unchanged;
 * in-progress donations are kept only when they are for this game and are season passes.
 */
internal fun ShopData.filterPasses(game: String): ShopData {
    return copy(
            shopItems = when (val s = shopItems) {
                is Either.Left -> Either.Left(s.value.filterPasses(game))
                is Either.Right -> Either.Right(s.value)
            },
            donateInProgress = donateInProgress.filter {
                it.game == game && it.type == SEASON_PASS
            }.toSet()
    )
}

fun List<ShopItem>.filterPasses(game: String): List<ShopItem> {
    // An item is kept if this game is among its applications and it is a season pass.
    return filter { game in it.applications && it.type == SEASON_PASS }
}

fun IdShopItems.filterPasses(game: String): IdShopItems {
    return IdShopItems(
            inventory = inventory.filterPasses(game),
            donationsSent = donationsSent.filterPasses(game),
            donationsReceived = donationsReceived.filterPasses(game),
            claimsInProgress = claimsInProgress.filterPasses(game)
    )
}

/**
 * For rows A, divider, B, position 2 returns false because a divider comes before it; position 0
 * always returns true.
 */
fun List<ListItem>.roundTopCorners(position: Int): Boolean {
    return position == 0 || this[position - 1] != divider
}

/**
 * The last position always returns true; otherwise the row's bottom corners are rounded unless a
 * divider follows.
 */
fun List<ListItem>.roundBottomCorners(position: Int): Boolean {
    return position == this.size - 1 || this[position + 1] != divider
}
