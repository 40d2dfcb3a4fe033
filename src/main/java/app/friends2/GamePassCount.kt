/*
 * Computes from shop data how many season-pass inventory items target an application listed under
 * a remote configuration key.
 */
package app.friends2

import app.profile.ShopData
import app.profile2.IdShopItems
import app.profile2.ShopItem
import app.ui.RemoteConfigKey
import com.sellerex.id.SupercellId

// Counts season passes in the inventory that belong to an application enabled by remote configuration
internal fun ShopData.countPasses(): Int {
    val seasonPassApplications: List<String>

    // A missing list becomes empty, so no item can match and the count is 0.
    var values: List<String>? = SupercellId.getRemoteConfigurationListOfStrings(RemoteConfigKey.SHOW_GAME_PASS)
    if (values == null) {
        values = emptyList()
    }
    seasonPassApplications = values


    val items = ((shopItems.left as IdShopItems?)?.inventory ?: listOf<ShopItem>())
    // An item counts once, however many of its applications match.
    val seasonPassItems = items.filter {
        it.type == ShopItem.ShopItemType.SEASON_PASS
                && it.applications.any { it in seasonPassApplications }
    }

    return seasonPassItems.count()
}
