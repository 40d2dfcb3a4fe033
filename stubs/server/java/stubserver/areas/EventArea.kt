/*
 * STAND-IN (stand-in server, see stubserver/StandInServer.kt): live events. The event service's
 * /api/event/v1/notification.ack (api.NotificationClient, the game account token as bearer: the client
 * tells what became of a notification: "pong", "duplicate", "show-ingame", "not-allowed" ...); the
 * web socket pushes (ServerMessage frames, api.WebSocketClient): a player going online or offline (SocialArea
 * holds who is online and pushes it to their friends), and the notifications of things that happen to a
 * player (a friend request, an invite to play, a donation, items bought, the service's own messages
 * and promotions ...); and the same notifications in the signed token form a push message carries to
 * SupercellId.handleNotification.
 */
package stubserver.areas

import com.google.protobuf.Timestamp
import com.sellerex.websocket.proxy.protocol.ServerMessage
import com.sellerex.websocket.proxy.protocol.common.Account as AccountPb
import com.sellerex.websocket.proxy.protocol.common.IdImage
import com.sellerex.websocket.proxy.protocol.common.IdSocialAccount
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import com.sellerex.websocket.proxy.protocol.notifications.friends.NotificationFriendRequestCreated
import com.sellerex.websocket.proxy.protocol.notifications.invitetoplay.NotificationInviteToPlayReceived
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationCustom
import com.sellerex.websocket.proxy.protocol.notifications.promotion.NotificationPromotion
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItem
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatus
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusAvailable
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopItemStatusDonationReceived
import com.sellerex.websocket.proxy.protocol.notifications.store.IdShopProduct
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationDonationReceived
import com.sellerex.websocket.proxy.protocol.notifications.store.NotificationPurchasesReceived
import com.sellerex.websocket.proxy.protocol.notifications.store.ShopItemTypeProto
import java.util.concurrent.CopyOnWriteArrayList
import org.json.JSONObject
import stubserver.Account
import stubserver.Area
import stubserver.GameAccount
import stubserver.StandInServer
import stubserver.Unauthorized
import stubserver.json
import stubserver.obj
import stubserver.ok

class EventArea : Area {
    /** An acknowledgement: what the client did with the notification of this token, for which game account. */
    class Ack(val event: String, val token: String, val pid: String)

    val acks = CopyOnWriteArrayList<Ack>()
    private lateinit var server: StandInServer
    private val social: SocialArea get() = server.areas.filterIsInstance<SocialArea>().single()

    override fun install(server: StandInServer) {
        this.server = server
        server.handle("/api/event/v1/notification.ack") { call ->
            val gameAccount = call.gameAccount ?: throw Unauthorized()
            acks.add(Ack(call.required("event"), call.required("token"), gameAccount.pid))
            server.log("notification ${call.param("token")} acknowledged by ${gameAccount.pid}: ${call.param("event")}")
            ok()
        }
    }

    /** A player going offline (or online in a game) while the others watch: SocialArea pushes it to their friends. */
    fun setOnline(account: Account, gameAccount: GameAccount?): Int = synchronized(server.state) { social.setOnline(account, gameAccount) }

    /** A friend request from one player to another: recorded (SocialArea) and pushed to the receiver's sockets. */
    fun friendRequest(from: Account, to: Account): Int {
        synchronized(server.state) { social.request(from, to) }
        return notify(to, NotificationMessage.newBuilder().setFriendRequestCreated(
            NotificationFriendRequestCreated.newBuilder().setRequesterAccount(socialAccount(from))
                .setRequesterName(from.name.orEmpty()).setRequesterImage(image(from))))
    }

    /** An invite to play from one player to another (SocialArea records it) pushed to the invitee. */
    fun inviteToPlay(from: Account, to: Account, link: String): Int {
        val game = from.games.values.first()
        synchronized(server.state) { social.invitesToPlay.add(SocialArea.InviteToPlay(from.scid, to.scid, "link", link)) }
        return notify(to, NotificationMessage.newBuilder().setInviteToPlayReceived(NotificationInviteToPlayReceived.newBuilder()
            .setInviterAccount(socialAccount(from)).setInviterName(from.name.orEmpty()).setInviterImage(image(from))
            .setLink(link).setInviterApplication(game.app).setMessageKey(INVITE_MESSAGE_KEY).setButtonKey(INVITE_BUTTON_KEY)))
    }

    /** A donation (ShopArea: an item with its receiver set) pushed to the receiver, who accepts or rejects it. */
    fun donationReceived(item: ShopArea.Item): Int {
        val from = server.state.accounts[item.owner]
        val status = IdShopItemStatus.newBuilder().setDonationReceived(IdShopItemStatusDonationReceived.newBuilder()
            .setFromScid(item.owner).setName(from?.name.orEmpty()).setImage(from?.let(::image) ?: IdImage.getDefaultInstance())
            .setTimestamp(Timestamp.newBuilder().setSeconds(item.donatedAt / 1000)))
        return notify(server.state.accounts.getValue(item.receiver!!), NotificationMessage.newBuilder().setDonationReceived(
            NotificationDonationReceived.newBuilder().setShopItem(shopItem(item, status.build())).setToken(server.state.nextId("n-"))))
    }

    /** Items the player bought in a game (ShopArea.give), pushed with the product they came in (its images by URL). */
    fun purchasesReceived(to: Account, items: List<ShopArea.Item>, title: String, imageUrl: String): Int {
        val product = IdShopProduct.newBuilder().setApplication(items.first().game).putTitle("en", title).putDescription("en", title)
            .setImageUrl(imageUrl).setBackgroundImageUrl(imageUrl).setLogoImageUrl(imageUrl)
        val available = IdShopItemStatus.newBuilder().setAvailable(IdShopItemStatusAvailable.newBuilder().build()).build()
        return notify(to, NotificationMessage.newBuilder().setPurchasesReceived(NotificationPurchasesReceived.newBuilder()
            .setProduct(product.build()).setProductQuantity(items.size).addAllShopItems(items.map { shopItem(it, available) })
            .setToken(server.state.nextId("n-"))))
    }

    /** A message of the service: its text, button and images are asset keys; the button (without one, the message) opens the link. */
    fun custom(to: Account, messageKey: String, buttonKey: String, link: String, logoImageKey: String, gameIconKey: String): Int =
        notify(to, NotificationMessage.newBuilder().setCustom(NotificationCustom.newBuilder().setMessageKey(messageKey)
            .setButtonKey(buttonKey).setLink(link).setLogoImageKey(logoImageKey).setGameIconKey(gameIconKey)))

    /** A promotion: the notification names a JSON document this server hosts with its link, icon and texts. */
    fun promotion(to: Account, link: String, iconUrl: String, message: String, open: String, dismiss: String): Int {
        val path = "/promotions/${server.state.nextId("promotion-")}.json"
        val data = obj("v2" to obj("link" to link, "iconUrl" to iconUrl,
            "localizations" to obj("en" to obj("messageKey" to message, "openKey" to open, "dismissKey" to dismiss))))
        server.handle(path) { json(data) }
        return notify(to, NotificationMessage.newBuilder().setPromotion(NotificationPromotion.newBuilder()
            .setDataJsonUrl(server.baseUrl + path).setToken(server.state.nextId("n-"))))
    }

    private fun shopItem(item: ShopArea.Item, status: IdShopItemStatus): IdShopItem = IdShopItem.newBuilder().setId(item.id)
        .setProductId(item.productId).setType(if (item.type == "SEASON_PASS") ShopItemTypeProto.SEASON_PASS else ShopItemTypeProto.SHOP_ITEM_TYPE_UNKNOWN)
        .addApplications(item.game).setStatus(status).build()

    /** Stamps the notification (issued now, valid for an hour) and pushes it to the player's open sockets. */
    fun notify(to: Account, notification: NotificationMessage.Builder): Int {
        val now = System.currentTimeMillis() / 1000
        notification.setIssuedAt(Timestamp.newBuilder().setSeconds(now)).setExpiration(Timestamp.newBuilder().setSeconds(now + 3600))
        val count = server.push(to, ServerMessage.newBuilder().setNotification(notification.build()).build())
        server.log("notification ${notification.kindCase} pushed to ${to.scid} ($count sockets)")
        return count
    }

    /**
     * The token a push message carries for the player of a game account (SupercellId.handleNotification):
     * signed by this server, pid and the payload's type and data, valid for an hour.
     */
    fun pushToken(to: GameAccount, type: String, data: JSONObject, validSeconds: Long = 3600): String {
        val now = System.currentTimeMillis() / 1000
        return server.state.sign(obj("pid" to to.pid, "iat" to now, "exp" to now + validSeconds,
            "jti" to server.state.nextId("n-"), "payload" to obj("type" to type, "data" to data)))
    }

    /** The data of a FRIEND_REQUEST_CREATED token (read by Notification2.FriendRequestCreated.parse(JSONObject)). */
    fun friendRequestData(from: Account): JSONObject =
        obj("scid" to from.scid, "name" to from.name, "avatarImage" to from.avatarImage, "imageURL" to from.imageUrl)

    private fun socialAccount(account: Account) =
        IdSocialAccount.newBuilder().setAccount(AccountPb.newBuilder().setAccount(account.scid).build()).build()

    private fun image(account: Account): IdImage = IdImage.newBuilder().apply {
        account.avatarImage?.let { setAvatarImage(it) }
        account.imageUrl?.let { setImageUrl(it) }
    }.build()

    companion object {
        /** The localization keys this server names for an invite's text and button. */
        const val INVITE_MESSAGE_KEY = "ingame_invite_to_play_notification"
        const val INVITE_BUTTON_KEY = "ingame_invite_to_play_btn"
    }
}
