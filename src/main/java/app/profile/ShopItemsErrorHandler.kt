/*
 * Failure callback for the shop-items fetch: it stores the exception in the store as a normalized
 * error state and then clears the store's items cache.
 */
package app.profile

import com.sellerex.id.util.NormalizedError

internal class ShopItemsErrorHandler(val store: ShopStore) : (Exception) -> Unit {
    override fun invoke(it: Exception) {
        val error = NormalizedError.from(it)
        store.action(ShopStore.ShopAction.SetError(error))
        store.itemsCache.clear()
    }
}
