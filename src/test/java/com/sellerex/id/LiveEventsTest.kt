package com.sellerex.id

import android.view.ViewGroup
import com.sellerex.id.IdPresence
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import stubserver.areas.AssetArea
import stubserver.areas.EventArea
import stubserver.areas.SocialArea
import testsupport.J1Host
import testsupport.J1Support.area
import testsupport.J1Support.await
import testsupport.J1Support.withHost

@RunWith(RobolectricTestRunner::class)
class LiveEventsTest {
    private fun J1Host.presences(name: String) = calls.filter { it.first == name }.flatMap { (it.second[0] as Array<*>).toList() }.map { it as IdPresence }

    private val J1Host.dialogRoot get() = SupercellId.sharedServices.notificationQueue.dialogRef?.get()?.takeIf { it.isShowing }?.findViewById<ViewGroup>(R.id.root)

    @Test
    fun presenceAndAFriendRequestArriveOverTheSocketAndTheRequestIsAccepted() =
        withHost(useWebSocket = true, seed = { area<AssetArea>().conf.put("webSocketPresence", true) }) {
            val fred = otherPlayer("Fred")
            val stan = otherPlayer("Stan")
            server.area<SocialArea>().befriend(account!!, fred)
            server.area<SocialArea>().setOnline(fred, fred.games.values.single())
            SupercellId.setNotificationsAllowed(activity, true)

            SupercellId.setOnline(true)
            await("presences") { presences("resetPresences").any { it.supercellId == fred.scid && it.currentGameOnline } }
            server.area<EventArea>().setOnline(fred, null)
            await("Fred offline") { presences("updatePresences").any { it.supercellId == fred.scid && !it.currentGameOnline } }

            server.area<EventArea>().friendRequest(stan, account)
            await("the notification") { dialogRoot?.findViewById<android.view.View>(R.id.acceptButton)?.isShown == true }
            dialogRoot!!.findViewById<android.view.View>(R.id.acceptButton).performClick()
            await("friendship") { server.area<SocialArea>().areFriends(account.scid, stan.scid) }
        }

    @Test
    fun mutedInvitesToPlayStayHiddenWhileAFriendRequestShows() = withHost(useWebSocket = true) {
        val fred = otherPlayer("Fred")
        server.area<SocialArea>().befriend(account!!, fred)
        SupercellId.setNotificationsAllowed(activity, true)
        SupercellId.setOnline(true)
        await("socket") { account.scid in server.openSockets }
        SupercellId.showMuteInvites(activity)
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.mute_one_hour).performClick()

        server.area<EventArea>().inviteToPlay(fred, account, "https://link.example/play")
        server.area<EventArea>().friendRequest(otherPlayer("Stan"), account)
        await("the friend request") { dialogRoot?.childCount == 1 }
        assertTrue(dialogRoot!!.findViewById<android.view.View>(R.id.acceptButton) != null)
    }

    @Test
    fun withoutTheGamesSwitchTheRemoteConfigurationDecidesAndOfflineClosesTheSocket() =
        withHost(seed = { area<AssetArea>().conf.put("webSocket", true) }) {
            SupercellId.setOnline(true)
            await("socket") { account!!.scid in server.openSockets }
            SupercellId.setOnline(false)
            await("closed") { server.openSockets.isEmpty() }
            assertEquals(1, server.log.count { it.startsWith("web socket open") })
        }
}
