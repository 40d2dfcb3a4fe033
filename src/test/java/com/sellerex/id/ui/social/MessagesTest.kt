/*
 * Tests the messages list opened from the own profile's messages button, which holds donated
 * season passes and friend requests. Each test seeds donations through the ShopArea and requests
 * through the social state, opens the list, and taps buttons on rows found by player name. The
 * results are checked on the server (pass owner, friendships, errors), in the rows, and in the
 * calls the game received, such as setNotificationBadge and setShopItems.
 */
package com.sellerex.id.ui.social

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.sellerex.id.IdShopProduct
import com.sellerex.id.R
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import com.sellerex.id.util.NormalizedError
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubserver.areas.ShopArea
import testsupport.J3Host
import testsupport.row
import testsupport.shown
import testsupport.text

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-port")
class MessagesTest {
    private val j3 = J3Host()

    @After
    fun close() = j3.close()

    /** The messages (from the profile's header menu) accept a received season pass and a friend request. */
    @Test
    fun acceptsADonationAndAFriendRequest() {
        val kim = j3.player("Kim")
        val lou = j3.player("Lou")
        j3.social.befriend(j3.me, kim)
        j3.social.request(lou, j3.me)
        // give returns the pass, which then gets me as receiver and a donation time; ownership
        // only moves to me once the donation is accepted, as the check further down shows.
        val pass = j3.server.areas.filterIsInstance<ShopArea>().first().give(kim, "pass-s1", "examplegame")
            .apply { receiver = j3.me.scid; donatedAt = System.currentTimeMillis() }

        val main = j3.present()
        j3.waitFor("the own profile") { main.shown<ProfileFragment>() != null }
        main.shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.messages_button).performClick()
        val list = { main.shown<MessagesFragment>()!!.requireView().findViewById<RecyclerView>(R.id.messagesList) }
        j3.waitFor("the messages") { list().row("Kim") != null && list().row("Lou") != null }
        // The badge count, setNotificationBadge's second argument, is 2 here: one donation plus
        // one request.
        j3.waitFor("the badge") { j3.received("setNotificationBadge").lastOrNull()?.get(1) == 2 }

        list().row("Kim").findViewById<View>(R.id.confirmButton).performClick()
        list().row("Lou").findViewById<View>(R.id.confirmButton).performClick()

        j3.waitFor("both accepted") { pass.owner == j3.me.scid && j3.social.areFriends(j3.me.scid, lou.scid) }
        // setShopItems' first argument is an array of products; after the accept it must hold just
        // the pass with a count of 1.
        j3.waitFor("the game told") { j3.received("setShopItems").lastOrNull()?.let { (it[0] as Array<*>).toList() } == listOf(IdShopProduct("pass-s1", 1)) }
        // With the donation and the request both answered, the last badge update carries 0.
        j3.waitFor("the badge cleared") { j3.received("setNotificationBadge").last()[1] == 0 }
    }

    /** After a donation is answered, a request card scrolled in (bound to a donation's recycled row) opens the player's profile. */
    @Test
    fun requestCardOpensTheProfileAfterADonation() {
        val kim = j3.player("Kim")
        j3.social.befriend(j3.me, kim)
        j3.social.request(j3.player("Lou"), j3.me)
        // Six donations from Kim push Lou's request further down, so it is reached by scrolling
        // and bound to a reused row.
        repeat(6) {
            j3.server.areas.filterIsInstance<ShopArea>().first().give(kim, "pass-s1", "examplegame")
                .apply { receiver = j3.me.scid; donatedAt = System.currentTimeMillis() }
        }
        val main = j3.present()
        j3.waitFor("the own profile") { main.shown<ProfileFragment>() != null }
        main.shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.messages_button).performClick()
        val list = { main.shown<MessagesFragment>()!!.requireView().findViewById<RecyclerView>(R.id.messagesList) }
        j3.waitFor("the donations") { list().row("Kim") != null }
        val answered = list().row("Kim")
        answered.findViewById<View>(R.id.confirmButton).performClick()
        // A null parent means the answered row has been detached from the list, so its view is
        // free for reuse.
        j3.waitFor("the answered donation's row gone, to be reused") { answered.parent == null }
        // Scrolls to the last item, where Lou's request sits after the donations.
        list().scrollToPosition(list().adapter!!.itemCount - 1)
        j3.waitFor("Lou's request") { list().row("Lou") != null }

        val card = list().row("Lou").findViewById<View>(R.id.messageContainer)
        // A card bound to a reused donation row must still be enabled before its click is expected
        // to open the profile.
        assertTrue(card.isEnabled)
        card.performClick()
        j3.waitFor("Lou's profile") { main.shown<PublicProfileFragment>()!!.requireView().text(R.id.profile_name) == "Lou" }
    }

    /** A request withdrawn before it is accepted: the error shows and the request comes back to the list. */
    @Test
    fun withdrawnRequestShowsTheErrorAndStays() {
        val lou = j3.player("Lou")
        j3.social.request(lou, j3.me)
        val main = j3.present()
        j3.waitFor("the own profile") { main.shown<ProfileFragment>() != null }
        main.shown<ProfileFragment>()!!.requireView().findViewById<View>(R.id.messages_button).performClick()
        val list = { main.shown<MessagesFragment>()!!.requireView().findViewById<RecyclerView>(R.id.messagesList) }
        j3.waitFor("the request") { list().row("Lou") != null }
        // The request is removed on the server after its row shows, so the accept that follows is
        // refused.
        j3.social.requests.clear()

        list().row("Lou").findViewById<View>(R.id.confirmButton).performClick()

        j3.waitFor("the error popup") { main.supportFragmentManager.findFragmentByTag("errorDialog") != null }
        // The error dialog gets its NormalizedError in the "error" argument; not_found is the key
        // for a request that no longer exists.
        assertEquals("not_found", main.supportFragmentManager.findFragmentByTag("errorDialog")!!.requireArguments().getParcelable<NormalizedError>("error")!!.ingameKey)
        j3.waitFor("the request back in the list") { list().row("Lou") != null }
        // The refused accept leaves me and Lou not friends.
        assertEquals(false, j3.social.areFriends(j3.me.scid, lou.scid))
    }
}
