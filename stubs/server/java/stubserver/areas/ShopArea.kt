/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): the inventory service (api.ShopApi,
 * /api/inventory/v2): items.list, items.donate, items.accept, items.reject, items.claim,
 * items.claimComplete. An item (a season pass the player bought in a game: give()) belongs to one
 * account; donating hands it to a friend, who accepts or rejects it; the game claims an owned item
 * (claim, then claimComplete uses it up). Answers are app.profile2.ShopItem's JSON.
 */
package stubserver.areas

import org.json.JSONObject
import stubserver.Account
import stubserver.ApiError
import stubserver.Area
import stubserver.Call
import stubserver.StandInServer
import stubserver.array
import stubserver.obj
import stubserver.ok

class ShopArea : Area {
    /** One item; [receiver] is set while a donation waits for the receiver's answer. */
    class Item(val id: String, val productId: String, val type: String, val game: String, var owner: String) {
        var receiver: String? = null
        var donatedAt = 0L
        /** Set once the item came to its owner as an accepted donation. */
        var accepted = false
        var claimToken: String? = null
    }

    val items = linkedMapOf<String, Item>()
    private lateinit var server: StandInServer

    /** The player bought an item in a game (a season pass unless said otherwise). */
    fun give(account: Account, productId: String, game: String, type: String = "SEASON_PASS"): Item =
        Item(server.state.nextId("item-"), productId, type, game, account.scid).also { items[it.id] = it }

    override fun install(server: StandInServer) {
        this.server = server
        val inventory = "/api/inventory/v2"
        server.handle("$inventory/items.list") { call ->
            val scid = call.account.scid
            ok(obj("items" to array(items.values.filter { it.owner == scid || it.receiver == scid }.map { view(it, scid) })))
        }
        server.handle("$inventory/items.donate") { call -> donate(call) }
        server.handle("$inventory/items.accept") { call ->
            val item = received(call)
            item.owner = call.account.scid
            item.receiver = null
            item.accepted = true
            ok(obj("item" to view(item, item.owner)))
        }
        server.handle("$inventory/items.reject") { call ->
            received(call).receiver = null
            ok()
        }
        server.handle("$inventory/items.claim") { call ->
            val scid = call.account.scid
            val item = items.values.firstOrNull {
                it.owner == scid && it.receiver == null && it.claimToken == null && it.productId == call.required("productId")
            } ?: throw ApiError("not_found")
            item.claimToken = call.state.nextId("claim-")
            server.log("item ${item.id} (${item.productId}) claimed by $scid")
            ok(obj("item" to view(item, scid)))
        }
        server.handle("$inventory/items.claimComplete") { call ->
            val token = call.required("claimToken")
            val item = items.values.firstOrNull { it.claimToken == token && it.owner == call.account.scid } ?: throw ApiError("not_found")
            items.remove(item.id)
            server.log("item ${item.id} (${item.productId}) used up by ${item.owner}")
            ok()
        }
    }

    /** Donates one free item of the game and type to a friend who plays the game. */
    private fun donate(call: Call) = run {
        val account = call.account
        val game = call.required("application")
        val receiver = call.state.accounts[call.required("scid")] ?: throw ApiError("not_found")
        val social = server.areas.filterIsInstance<SocialArea>().firstOrNull()
        if (social != null && !social.areFriends(account.scid, receiver.scid)) throw ApiError("not_friends")
        if (receiver.games.values.none { it.game == game }) throw ApiError("not_found")
        val item = items.values.firstOrNull {
            it.owner == account.scid && it.receiver == null && it.claimToken == null && it.game == game && it.type == call.required("itemType")
        } ?: throw ApiError("no_items_to_donate")
        item.receiver = receiver.scid
        item.donatedAt = System.currentTimeMillis()
        server.log("item ${item.id} donated by ${account.scid} to ${receiver.scid}")
        ok(obj("item" to view(item, account.scid)))
    }

    /** A donation waiting for the caller's answer. */
    private fun received(call: Call): Item =
        items[call.required("itemId")]?.takeIf { it.receiver == call.account.scid } ?: throw ApiError("not_found")

    /** The item as ShopItem(json) reads it, seen by [viewer] (its owner or the receiver of a donation). */
    fun view(item: Item, viewer: String): JSONObject {
        val status = when {
            item.receiver == viewer -> {
                val donator = server.state.accounts[item.owner]
                obj("status" to "DONATION_RECEIVED", "donatorAccountId" to item.owner, "donatorProfileName" to donator?.name,
                    "donatorProfileAvatarImage" to donator?.avatarImage, "donatorProfileImageURL" to donator?.imageUrl,
                    "timestamp" to item.donatedAt)
            }
            item.receiver != null -> obj("status" to "DONATION_SENT", "receiverAccountId" to item.receiver)
            item.claimToken != null -> obj("status" to "CLAIM_IN_PROGRESS", "claimToken" to item.claimToken)
            item.accepted -> obj("status" to "DONATION_ACCEPTED")
            else -> obj("status" to "AVAILABLE")
        }
        return obj("id" to item.id, "productId" to item.productId, "type" to item.type, "applications" to array(listOf(item.game)),
            "status" to status)
    }
}
