package com.sellerex.id

import android.view.ViewGroup
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.GameAccount
import stubserver.areas.EventArea
import stubserver.obj
import testsupport.J1Host
import testsupport.J1Support.area
import testsupport.J1Support.await
import testsupport.J1Support.settle
import testsupport.J1Support.withHost

@RunWith(RobolectricTestRunner::class)
class PushNotificationTest {
    private val dialog get() = SupercellId.sharedServices.notificationQueue.dialogRef?.get()?.takeIf { it.isShowing }
    private val shownCount get() = dialog?.findViewById<ViewGroup>(R.id.root)?.childCount ?: 0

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
        SupercellId.handleNotification(activity, friendRequestToken("Otto", to = server.state.newGameAccount("examplegame", "dev")))
        SupercellId.handleNotification(activity, friendRequestToken("Eddy", validSeconds = -60))
        SupercellId.handleNotification(activity, events.pushToken(player, "ping", obj("token" to "ping-1")))
        SupercellId.handleNotification(activity, friendRequestToken("Stan"))

        await("the ping's answer") { events.acks.any { it.token == "ping-1" } }
        await("Stan's request") { shownCount > 0 }
        settle()
        assertEquals(listOf("pong" to player.pid), events.acks.map { it.event to it.pid })
        assertEquals(1, shownCount)
    }

    @Test
    fun pushedTokensAreIgnoredWhileTheSocketCarriesNotifications() = withHost(useWebSocket = true) {
        SupercellId.setNotificationsAllowed(activity, true)
        SupercellId.handleNotification(activity, friendRequestToken("Stan"))
        settle()
        assertNull(dialog)
    }
}
