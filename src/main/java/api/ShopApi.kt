/*
 * Wraps shop item endpoints under a versioned path. Each method posts a named method with string
 * parameters and chains the reply through a handler and a parser with then, reading the "item"
 * object where one item comes back.
 */
package api

import app.ui.then
import com.sellerex.id.model.AccountId
import app.profile2.IdShopItems
import app.profile2.ShopItem

/**
 * The "/v2" suffix is added here, so a url of "host" is served at "host/v2".
 */
class ShopApi(url: String, authToken: String?) : BaseApiClient("$url/v2", authToken) {

    companion object {
        const val API_VERSION = "v2"
    }

    fun getShopItems() = post("items.list") then ::handleResponseData then { it.getJSONArray("items") } then IdShopItems.Companion::parse

    fun acceptDonation(shopItem: ShopItem) =
        post("items.accept", mapOf(
            "itemId" to shopItem.id
        )) then ::handleResponseData then { it.getJSONObject("item") } then(::ShopItem)

    fun claimShopItem(productId: String) =
            post("items.claim", mapOf(
                "productId" to productId
            )) then ::handleResponseData then { it.getJSONObject("item") } then(::ShopItem)

    /**
     * Uses handleResponse instead of handleResponseData and maps the result to true, so callers
     * get no payload.
     */
    fun completeClaim(claimToken: String) =
            post("items.claimComplete", mapOf(
                "claimToken" to claimToken
            )) then ::handleResponse then { true }

    fun donateShopItem(game: String, type: ShopItem.ShopItemType, scid: AccountId) =
        post("items.donate", mapOf(
            "application" to game,
            "itemType" to type.value,
            "scid" to scid.scid
        )) then ::handleResponseData then { it.getJSONObject("item") } then(::ShopItem)

    fun rejectDonation(shopItem: ShopItem) =
      post("items.reject", mapOf(
            "itemId" to shopItem.id
        )) then ::handleResponse then { true }

    fun update(url: String, token: String?) {
        // Appends API_VERSION the same way the constructor does, so calls after update keep the
        // versioned path.
        configure("$url/$API_VERSION", token)
    }
}
