package app.profile

import app.profile2.ShopItem
import com.sellerex.id.model.AccountId

/**
 * A donation of an item of [type] in [game] to [scid] that the server has not answered yet.
 */
data class DonateInProgress(
    val game: String,
    val type: ShopItem.ShopItemType,
    val scid: AccountId
)
