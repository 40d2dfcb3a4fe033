/*
 * Covers the invite-to-play flow that the game opens through SupercellId.presentInviteToPlay with
 * a type and a payload. Each test makes a friend with a game account who is online in it, waits
 * for that friend's row in friendsList, and taps its invite button. The outcome is checked twice:
 * in the stub server's social state, and in what the game received (invitedToPlay, or
 * inviteToPlayFailed when the server refuses).
 */
package com.sellerex.id.ui.social

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.J3Host
import testsupport.row
import testsupport.shown
import app.friends2.FriendsFragment

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class InviteToPlayTest {
    private val j3 = J3Host()

    @After
    fun close() = j3.close()

    /** The game asks to invite friends to play; the friends online in the game are listed and one is invited. */
    @Test
    fun invitesAnOnlineFriend() {
        // Hal gets a game account so that setOnline below can mark him online in that game.
        val hal = j3.player("Hal", j3.server.state.newGameAccount("examplegame", "dev", "HalInGame"))
        j3.social.befriend(j3.me, hal)
        // Ida is a friend who is never set online; only Hal's row is looked for.
        j3.social.befriend(j3.me, j3.player("Ida"))
        j3.social.setOnline(hal, hal.games.values.first())

        j3.startGame()
        // "match" and "room-42" come back as the invite's type and payload in the assertion below.
        SupercellId.presentInviteToPlay(j3.host, "match", "room-42")
        val main = j3.started()
        val list = { main.findViewById<RecyclerView>(R.id.friendsList) }
        j3.waitFor("Hal in the list") { list().row("Hal") != null }
        list().row("Hal").findViewById<View>(R.id.inviteButton).performClick()

        j3.waitFor("the invite") { j3.social.invitesToPlay.isNotEmpty() }
        // The recorded invite's from, to, type and payload, in that order, must match me, Hal and
        // the two values passed to presentInviteToPlay.
        assertEquals(listOf(j3.me.scid, hal.scid, "match", "room-42"), j3.social.invitesToPlay.single().run { listOf(from, to, type, payload) })
        // The first argument of invitedToPlay is an array of the invited scids, here only Hal's.
        assertEquals(listOf(hal.scid), (j3.received("invitedToPlay").single()[0] as Array<*>).toList())
    }

    /** An invite the server refuses (no longer friends) is reported to the game as failed. The game showed the profile first. */
    @Test
    fun refusedInviteIsReportedToTheGame() {
        val hal = j3.player("Hal", j3.server.state.newGameAccount("examplegame", "dev", "HalInGame"))
        j3.social.befriend(j3.me, hal)
        j3.social.setOnline(hal, hal.games.values.first())
        // The profile is presented and its friends loaded first, so the invite page opens over an
        // already shown profile.
        val profile = j3.present()
        j3.waitFor("the profile's friends") { profile.shown<FriendsFragment>()!!.rows!!.isNotEmpty() }
        SupercellId.presentInviteToPlay(j3.host, "match", "room-42")
        val main = j3.started()
        val list = { main.findViewById<RecyclerView>(R.id.friendsList) }
        j3.waitFor("Hal in the list") { list().row("Hal") != null }
        // Friendships are cleared only after Hal's row shows, so the list still offers him while
        // the server now refuses the invite.
        j3.social.friendships.clear()

        list().row("Hal").findViewById<View>(R.id.inviteButton).performClick()

        j3.waitFor("the failure report") { j3.received("inviteToPlayFailed").isNotEmpty() }
        assertEquals(listOf(hal.scid), (j3.received("inviteToPlayFailed").single()[0] as Array<*>).toList())
        // A refused invite leaves nothing recorded on the server.
        assertEquals(emptyList<Any>(), j3.social.invitesToPlay)
    }
}
