package app.profile

import app.profile2.IdShopItems
import app.ui.Either
import com.sellerex.id.util.NormalizedError

/**
 * The shop store's state: the loaded items or the error of the last load, and the donations
 * sent but not yet answered.
 */
internal data class ShopData(
    val shopItems: Either<IdShopItems, NormalizedError>,
    val donateInProgress: Set<DonateInProgress>
)
