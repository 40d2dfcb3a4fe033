/*
 * Feeds tokens issued by the stub event area into handleNotification() and watches the dialog held
 * by the notification queue. Tokens are held back until setNotificationsAllowed(true). Tokens
 * addressed to another account or past their validity are dropped, and a ping is answered through
 * the event area's acks. With the web socket in use, pushed tokens are ignored. Promotion and
 * purchase popups are checked for the texts from their data and for the buttons that close them.
 */
package com.sellerex.id

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.GameAccount
import stubserver.areas.AssetArea
import stubserver.areas.EventArea
import stubserver.array
import stubserver.obj
import testsupport.J1Host
import testsupport.J1Support.area
import testsupport.J1Support.await
import testsupport.J1Support.settle
import testsupport.J1Support.withHost

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    /**
     * The queue holds the dialog through a reference that can be cleared. A dialog that still
     * exists but is no longer showing counts as none, so null here means closed.
     */
    private val dialog get() = SupercellId.sharedServices.notificationQueue.dialogRef?.get()?.takeIf { it.isShowing }
    /**
     * Counts the notifications stacked in the dialog's root view; this is 0 when no dialog is
     * showing.
     */
    private val shownCount get() = dialog?.findViewById<ViewGroup>(R.id.root)?.childCount ?: 0

    /**
     * Has the event area issue a friend_request_created token from the other player named from,
     * addressed to `to` (the logged-in player by default) and valid for validSeconds. A negative
     * value gives a token that has already expired.
     */
    private fun J1Host.friendRequestToken(from: String, to: GameAccount = player, validSeconds: Long = 3600) =
        server.area<EventArea>().run { pushToken(to, "friend_request_created", friendRequestData(otherPlayer(from)), validSeconds) }

    @Test
    fun aPushedFriendRequestWaitsUntilNotificationsAreAllowedAndCloseNotificationsClosesIt() = withHost {
        SupercellId.handleNotification(activity, friendRequestToken("Stan"))
        settle()
        assertFalse(SupercellId.getNotificationsAllowed())
        assertNull(dialog)

        SupercellId.setNotificationsAllowed(activity, true)
        await("the notification") { shownCount == 1 }
        SupercellId.closeNotifications()
        await("closed") { dialog == null }
    }

    @Test
    fun tokensForAnotherPlayerOrExpiredAreDroppedAndAPingIsAnswered() = withHost {
        val events = server.area<EventArea>()
        SupercellId.setNotificationsAllowed(activity, true)
        // Of the four tokens, only the ping and Stan's request are both for this player and still
        // valid. Otto's goes to a new game account, and Eddy's expired 60 seconds before it
        // arrived.
        SupercellId.handleNotification(activity, friendRequestToken("Otto", to = server.state.newGameAccount("examplegame", "dev")))
        SupercellId.handleNotification(activity, friendRequestToken("Eddy", validSeconds = -60))
        SupercellId.handleNotification(activity, events.pushToken(player, "ping", obj("token" to "ping-1")))
        SupercellId.handleNotification(activity, friendRequestToken("Stan"))

        await("the ping's answer") { events.acks.any { it.token == "ping-1" } }
        await("Stan's request") { shownCount > 0 }
        settle()
        // Exactly one ack is expected, a pong carrying the player's pid; the dropped tokens leave
        // no ack.
        assertEquals(listOf("pong" to player.pid), events.acks.map { it.event to it.pid })
        assertEquals(1, shownCount)
    }

    /** A promotion and a purchases-received popup show with their texts, and their buttons close them. */
    @Test
    fun aPromotionAndAPurchaseShowWithTheirTextsAndButtons() = withHost {
        answers["isPersonalisedOffersEnabled"] = { true }
        val events = server.area<EventArea>()
        // The images point at an asset path that is never put, so the popups are expected to show
        // their texts even when image loads fail.
        val missing = "${server.baseUrl}/scid-assets/none.png"
        server.area<AssetArea>().put("/promotion.json", obj("v2" to obj("link" to "https://shop.example.test/offer", "iconUrl" to missing,
            "localizations" to obj("en" to obj("messageKey" to "Half price today", "openKey" to "Open", "dismissKey" to "Later")))).toString().toByteArray())
        SupercellId.setNotificationsAllowed(activity, true)
        SupercellId.handleNotification(activity, events.pushToken(player, "PROMOTION",
            obj("token" to "promo-1", "dataJsonUrl" to "${server.baseUrl}/scid-assets/promotion.json")))
        await("the promotion") { dialog?.findViewById<TextView>(R.id.messageTextView)?.text.toString() == "Half price today" }
        assertEquals("Later", dialog!!.findViewById<TextView>(R.id.dismissButton).text.toString())
        dialog!!.findViewById<View>(R.id.dismissButton).performClick()
        // Dismissing the promotion acknowledges its token with a cancel event.
        await("the promotion dismissed") { events.acks.any { it.token == "promo-1" && it.event == "cancel" } }

        val product = obj("application" to "examplegame", "title" to obj("en" to "Gold pass"), "description" to obj("en" to "A season of rewards"),
            "imageURL" to missing, "backgroundImageURL" to missing, "logoImageURL" to missing)
        val item = obj("id" to "item-1", "productId" to "p-1", "type" to "SEASON_PASS", "applications" to array(listOf("examplegame")),
            "status" to obj("status" to "AVAILABLE"))
        SupercellId.handleNotification(activity, events.pushToken(player, "ITEMS_ADDED_V1",
            obj("product" to product, "items" to array(listOf(item)), "token" to "purchase-1")))
        // The purchase popup is told apart from other dialogs by its product card. It counts as
        // gone once the latest dialog lacks the card or has stopped showing.
        val popup = { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing && it.findViewById<View>(R.id.productCard) != null } }
        await("the purchase") { popup()?.findViewById<TextView>(R.id.productTitleTextView)?.text.toString() == "Gold pass" }
        popup()!!.findViewById<View>(R.id.okButton).performClick()
        await("the purchase closed") { popup() == null }
    }

    @Test
    fun pushedTokensAreIgnoredWhileTheSocketCarriesNotifications() = withHost(useWebSocket = true) {
        SupercellId.setNotificationsAllowed(activity, true)
        SupercellId.handleNotification(activity, friendRequestToken("Stan"))
        settle()
        assertNull(dialog)
    }
}
