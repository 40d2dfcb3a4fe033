/*
 * Covers events that reach the player live: presences and friend requests over the stub server's
 * web socket, invites to play, push payloads passed to handleNotification, and the donation
 * dialog. Notifications are shown as children of the root view in the notification queue's dialog.
 * dialogRoot finds that view only while the dialog is showing, and front takes its last child once
 * that child is fully opaque. Each test arranges server state, waits for a view or a delegate
 * call, clicks a button and waits for the server to reflect the click.
 */
package com.sellerex.id

import android.animation.AnimationHandler
import android.view.View
import android.view.ViewGroup
import com.sellerex.id.IdPresence
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowDialog
import stubserver.areas.AssetArea
import stubserver.areas.EventArea
import stubserver.areas.ShopArea
import stubserver.areas.SocialArea
import stubserver.obj
import testsupport.J1Host
import testsupport.J4
import testsupport.J1Support.area
import testsupport.J1Support.await
import testsupport.J1Support.withHost

@RunWith(RobolectricTestRunner::class)
class LiveEventsTest {
    /**
     * Gathers every IdPresence from all recorded calls of the named delegate method, whose first
     * argument is an array.
     */
    private fun J1Host.presences(name: String) = calls.filter { it.first == name }.flatMap { (it.second[0] as Array<*>).toList() }.map { it as IdPresence }

    /**
     * Null when no dialog is referenced, the reference is cleared, or the dialog is not showing.
     */
    private val J1Host.dialogRoot get() = SupercellId.sharedServices.notificationQueue.dialogRef?.get()?.takeIf { it.isShowing }?.findViewById<ViewGroup>(R.id.root)

    @Test
    fun presenceAndAFriendRequestArriveOverTheSocketAndTheRequestIsAccepted() =
        withHost(useWebSocket = true, seed = { area<AssetArea>().conf.put("webSocketPresence", true) }) {
            val fred = otherPlayer("Fred")
            val stan = otherPlayer("Stan")
            server.area<SocialArea>().befriend(account!!, fred)
            // Fred is online in his one game before the account goes online, so the first presence
            // list should show him online.
            server.area<SocialArea>().setOnline(fred, fred.games.values.single())
            SupercellId.setNotificationsAllowed(activity, true)

            SupercellId.setOnline(true)
            // The wait is on resetPresences, and the later change to Fred is looked for in
            // updatePresences.
            await("presences") { presences("resetPresences").any { it.supercellId == fred.scid && it.currentGameOnline } }
            // A null game takes Fred offline.
            server.area<EventArea>().setOnline(fred, null)
            await("Fred offline") { presences("updatePresences").any { it.supercellId == fred.scid && !it.currentGameOnline } }

            server.area<EventArea>().friendRequest(stan, account)
            // isShown is true only when the view and all its ancestors are visible and attached to
            // a window.
            await("the notification") { dialogRoot?.findViewById<android.view.View>(R.id.acceptButton)?.isShown == true }
            dialogRoot!!.findViewById<android.view.View>(R.id.acceptButton).performClick()
            // The accept click has to reach the server as a friendship.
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
        // Invites are muted for one hour before any invite arrives.
        ShadowDialog.getLatestDialog().findViewById<android.view.View>(R.id.mute_one_hour).performClick()

        server.area<EventArea>().inviteToPlay(fred, account, "https://link.example/play")
        server.area<EventArea>().friendRequest(otherPlayer("Stan"), account)
        // A single child means the muted invite was not added while the friend request was.
        await("the friend request") { dialogRoot?.childCount == 1 }
        assertTrue(dialogRoot!!.findViewById<android.view.View>(R.id.acceptButton) != null)
    }

    /** The front notification, once it has come in (attached and faded in). */
    private val J1Host.front: View?
        get() = dialogRoot?.run { getChildAt(childCount - 1) }?.takeIf { it.alpha == 1f }

    private fun J1Host.online() {
        SupercellId.setNotificationsAllowed(activity, true)
        SupercellId.setOnline(true)
        // Waiting until the server lists the open socket means later server events can travel over
        // it.
        await("socket") { account!!.scid in server.openSockets }
    }

    @Test
    fun aPlayedInviteIsNotRejectedWhenItsTimerWouldHaveEnded() =
        withHost(useWebSocket = true, seed = { area<AssetArea>().conf.put("notificationAutoDismissDelay", 1000) }) {
            // Both players become friends of the account.
            val (fred, stan) = listOf("Fred", "Stan").map { otherPlayer(it).also { friend -> server.area<SocialArea>().befriend(account!!, friend) } }
            online()
            server.area<EventArea>().inviteToPlay(fred, account!!, "https://link.example/play")
            J4.until("the invite") { front != null }
            // Clicking the invite's button hands its link to the host's consumeLink.
            front!!.findViewById<View>(R.id.button).performClick()
            assertEquals(listOf("https://link.example/play"), args("consumeLink"))
            // Stan's invite, left alone, is rejected when its timer ends; Fred's timer started earlier.
            server.area<EventArea>().inviteToPlay(stan, account, "https://link.example/play")
            J4.until("Stan's invite rejected") { server.area<SocialArea>().invitesToPlay.none { it.from == stan.scid } }
            // Fred's invite is still on the server, so playing it kept its timer from rejecting
            // it.
            assertEquals(listOf(fred.scid), server.area<SocialArea>().invitesToPlay.map { it.from })
        }

    @Test
    fun aFriendRequestDeclinedInItsNotificationIsRejected() = withHost(useWebSocket = true) {
        online()
        server.area<EventArea>().friendRequest(otherPlayer("Stan"), account!!)
        J4.until("the notification") { front != null }
        // Rejecting has to empty the server's requests, and the dialog closes with its only
        // notification.
        front!!.findViewById<View>(R.id.rejectButton).performClick()
        J4.until("the request rejected") { server.area<SocialArea>().requests.isEmpty() && dialogRoot == null }
    }

    @Test
    fun aCustomNotificationsButtonOpensItsLink() = withHost {
        SupercellId.setNotificationsAllowed(activity, true)
        // A custom push payload with message, button, link and logo keys.
        SupercellId.handleNotification(activity, server.area<EventArea>().pushToken(player, "custom", obj("messageKey" to "news",
            "buttonKey" to "news_btn", "link" to "https://link.example/news", "logoImageKey" to "news.png")))
        J4.until("the notification") { front != null }
        front!!.findViewById<View>(R.id.button).performClick()
        // consumeLink receives the link from the payload.
        assertEquals(listOf("https://link.example/news"), args("consumeLink"))
    }

    @Test
    fun aReceivedSeasonPassIsAcceptedFromItsDialogWhoseGlowEndsWithIt() = withHost {
        // The glows loop while the dialog shows: frames run only as the clock is moved on.
        ShadowChoreographer.setPaused(true)
        val shop = server.area<ShopArea>()
        // The pass is marked as donated by Fred to the account just now, before the notification
        // arrives.
        val pass = shop.give(otherPlayer("Fred"), "pass_s1", "examplegame").apply { receiver = account!!.scid; donatedAt = System.currentTimeMillis() }
        SupercellId.setNotificationsAllowed(activity, true)
        SupercellId.handleNotification(activity, server.area<EventArea>().pushToken(player, "DONATION_RECEIVED_V1",
            shop.view(pass, account!!.scid).put("token", "donation-1")))
        // Looks up the shown DonationReceivedDialog on every call, giving null if there is none or
        // more than one.
        val dialog = { ShadowDialog.getShownDialogs().filterIsInstance<notification.DonationReceivedDialog>().singleOrNull() }
        J4.until("the dialog") { dialog()?.isShowing == true }
        dialog()!!.findViewById<View>(R.id.acceptButton).performClick()
        // Accepting moves the pass's owner to the account.
        J4.until("accepted") { pass.owner == account.scid }
        // AnimationHandler's count reaching zero means the looping glow animations stopped along
        // with the dialog.
        J4.until("the dialog gone, its glow ended") { !dialog()!!.isShowing && AnimationHandler.getAnimationCount() == 0 }
    }

    @Test
    fun withoutTheGamesSwitchTheRemoteConfigurationDecidesAndOfflineClosesTheSocket() =
        withHost(seed = { area<AssetArea>().conf.put("webSocket", true) }) {
            // withHost gets no useWebSocket flag here, so only the asset configuration's webSocket
            // value can lead to the socket opening.
            SupercellId.setOnline(true)
            await("socket") { account!!.scid in server.openSockets }
            SupercellId.setOnline(false)
            await("closed") { server.openSockets.isEmpty() }
            // Exactly one open in the server log: going online once opened the socket once.
            assertEquals(1, server.log.count { it.startsWith("web socket open") })
        }
}
