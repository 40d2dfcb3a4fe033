/*
 * Success callback for the shop-items fetch: it replaces the store's loaded items with the result
 * and then clears the store's items cache.
 */
package app.profile

import app.profile2.IdShopItems

internal class ShopItemsSuccessHandler(val store: ShopStore) : (IdShopItems) -> Unit {
    override fun invoke(it: IdShopItems) {
        store.action(ShopStore.ShopAction.ResetTo(it))
        store.itemsCache.clear()
    }
}
