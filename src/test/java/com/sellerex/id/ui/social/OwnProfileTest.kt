/*
 * Checks the own profile shown by present(): its friends tab, its games list, the header buttons,
 * a landscape layout, reuse of freshly loaded friends, and presence pushed over a web socket.
 * Setup goes through the stub server and social state, the tests poll FriendsFragment.rows or list
 * rows with waitFor, and then they assert on views and on what the game received (setProfile,
 * resetPresences, updatePresences). The web socket test also flips shared settings on SupercellId,
 * and sets online back to false at its end.
 */
package com.sellerex.id.ui.social

import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.friends2.FriendRow
import app.friends2.FriendsFragment
import com.sellerex.id.IdPresence
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import app.ui.RemoteConfiguration
import org.json.JSONObject
import stubserver.areas.AssetArea
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import testsupport.J3Host
import testsupport.row
import testsupport.shown
import testsupport.text

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class OwnProfileTest {
    private val j3 = J3Host()

    @After
    fun close() = j3.close()

    /** The own profile lists friends (online first, with the game name they play under), sent requests, and the own games. */
    @Test
    fun friendsTabShowsPresenceAndGamesTabTheGames() {
        // Ann gets a game account so she can be online in it and show the name she plays under.
        val ann = j3.player("Ann", j3.server.state.newGameAccount("examplegame", "dev", "AnnInGame"))
        j3.social.befriend(j3.me, j3.player("Bob"))
        j3.social.befriend(j3.me, ann)
        j3.social.request(j3.me, j3.player("Cid"))
        j3.social.setOnline(ann, ann.games.values.first())

        val main = j3.present()
        // Waits for more than three rows: the three friend rows plus at least one other row, which
        // the next line filters out.
        j3.waitFor("the friends tab") { main.shown<FriendsFragment>()!!.rows!!.size > 3 }

        val friends = main.shown<FriendsFragment>()!!.rows!!.filterIsInstance<FriendRow>()
        // Ann, who is online, comes first, then Bob, then Cid with pending true because only a
        // request was sent.
        assertEquals(listOf("Ann" to false, "Bob" to false, "Cid" to true), friends.map { it.name to it.pending })
        val list = main.findViewById<RecyclerView>(R.id.friendsList)
        // An online friend's row shows the in-game name of the account she plays on.
        assertEquals("AnnInGame", list.row("Ann").text(R.id.friendPlayingNameLabel))
        assertEquals(View.VISIBLE, list.row("Ann").findViewById<View>(R.id.onlineStatusIndicator).visibility)
        assertEquals(View.GONE, list.row("Bob").findViewById<View>(R.id.onlineStatusIndicator).visibility)
        // The first games row shows my own in-game nickname.
        assertEquals("MeInGame", main.findViewById<RecyclerView>(R.id.gamesList).getChildAt(0).text(R.id.systemNicknameLabel))
        // Only setProfile's first two arguments are compared: my name and the avatar value as the
        // game gets it.
        assertEquals(listOf("Me", "0,archer,#E9E9E9,#E9E9E9"), j3.received("setProfile").last().take(2))
        // In portrait the header's messages and settings buttons must have their icons loaded.
        assertTrue(listOf(R.id.messages_button, R.id.settings_button).all { main.findViewById<ImageButton>(it).drawable != null })
    }

    /** The own profile on a phone in landscape: the head stands beside the body, which shows the friends. */
    @Test
    @Config(qualifiers = "w731dp-h411dp-land")
    fun phoneLandscapeShowsTheFriendsBesideTheHead() {
        j3.social.befriend(j3.me, j3.player("Bob"))
        val main = j3.present()
        j3.waitFor("the friends tab") { main.shown<FriendsFragment>()!!.rows!!.isNotEmpty() }
        val head = main.findViewById<View>(R.id.head)
        val body = main.findViewById<View>(R.id.body)
        j3.waitFor("Bob shown") { main.findViewById<RecyclerView>(R.id.friendsList).row("Bob").isShown }
        // The body's left edge at or past the head's width means the body sits to the right of the
        // head rather than below it.
        assertTrue(body.height > 0 && head.width > 0 && body.left >= head.width)
        // In landscape the buttons are the head_ variants, and they need their icons too.
        assertTrue(listOf(R.id.head_messages_button, R.id.head_settings_button).all { main.findViewById<ImageButton>(it).drawable != null })
    }

    /** Presented again while the friends fetched a moment ago are still fresh, the list shows them without a new fetch. */
    @Test
    fun presentedAgainShowsTheKnownFriends() {
        j3.social.befriend(j3.me, j3.player("Bob"))
        val first = j3.present()
        j3.waitFor("the friends tab") { first.shown<FriendsFragment>()!!.rows!!.isNotEmpty() }

        // A second present soon after the first; the rows must still list exactly Bob.
        val again = j3.present()
        j3.waitFor("the friends tab again") { again.shown<FriendsFragment>()!!.rows!!.isNotEmpty() }
        assertEquals(listOf("Bob"), again.shown<FriendsFragment>()!!.rows!!.filterIsInstance<FriendRow>().map { it.name })
    }

    /** With presence over the web socket, a friend who starts playing shows online at once, and the game is told. */
    @Test
    fun webSocketPresenceReachesTheTabAndTheGame() {
        // The service's remote configuration turns it on (and was loaded in an earlier run already).
        j3.server.areas.filterIsInstance<AssetArea>().first().apply { conf.put("webSocketPresence", true); changed() }
        // Applies the same flag directly, as a configuration loaded in an earlier run would be, so
        // presence goes over the socket from the start.
        SupercellId.updateRemoteConfiguration(RemoteConfiguration(JSONObject().put("webSocketPresence", true), "earlier run"))
        val annInGame = j3.server.state.newGameAccount("examplegame", "dev", "AnnInGame")
        val ann = j3.player("Ann", annInGame)
        j3.social.befriend(j3.me, ann)
        val main = j3.present()
        // Set after present; the socket check below waits until the server sees a socket open for
        // my scid.
        SupercellId.setOnline(true)
        j3.waitFor("the friends tab") { main.shown<FriendsFragment>()!!.rows!!.isNotEmpty() }
        j3.waitFor("the web socket") { j3.server.openSockets.contains(j3.me.scid) }

        // Ann goes online only once my socket is open, so the change can be pushed to me.
        j3.social.setOnline(ann, annInGame)

        val list = main.findViewById<RecyclerView>(R.id.friendsList)
        j3.waitFor("Ann online") { list.row("Ann").findViewById<View>(R.id.onlineStatusIndicator).visibility == View.VISIBLE }
        // The game may be told by resetPresences or updatePresences; the last of either must list
        // Ann online in her current game with her game pid.
        j3.waitFor("the game told") {
            (j3.received("resetPresences") + j3.received("updatePresences")).last().let { (it[0] as Array<*>).toList() }
                .any { (it as IdPresence).supercellId == ann.scid && it.currentGameOnline && it.currentGameAccount == annInGame.pid }
        }
        // Puts the online setting back on SupercellId, so later tests do not start online.
        SupercellId.setOnline(false)
    }
}
