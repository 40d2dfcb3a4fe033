/*
 * Covers season passes of examplegame from two sides. In the UI, a pass is donated from the game
 * page to a friend. Through SupercellId, the game claims an item and then completes the claim.
 * ShopArea gives items to the account and holds the item table the assertions read; friend adds a
 * second player with a game account and befriends them. Each test waits on what the host received,
 * such as setShopItems and the claim results, and host is closed after each test.
 */
package com.sellerex.id.ui.game

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.dialog2.ConfirmDialog
import app.friends2.ConnectedGamesFragment
import com.sellerex.id.IdShopProduct
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.game.donate.DonateFragment
import com.sellerex.id.ui.profile.ProfileFragment
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubserver.Account
import stubserver.areas.ShopArea
import stubserver.areas.SocialArea
import testsupport.J4
import testsupport.J4.click
import testsupport.J4.find
import testsupport.J4.rowsWith
import testsupport.J4.shown
import testsupport.J4Host

/** The game page with the player's season passes, donating one to a friend, and the game claiming its items. */
@RunWith(RobolectricTestRunner::class)
class GameTest {
    /**
     * Both flags list examplegame, the only game these tests use.
     */
    private val host = J4Host("showGamePass" to JSONArray(listOf("examplegame")), "showGameDonatePass" to JSONArray(listOf("examplegame")))
    private val shop = host.area<ShopArea>()

    @After
    fun tearDown() = host.close()

    /**
     * Bob gets the examplegame account BobInGame, the name the donate screen shows for him.
     */
    private fun friend(): Account = host.player("Bob", host.server.state.newGameAccount("examplegame", "dev", "BobInGame")).also {
        host.area<SocialArea>().befriend(host.account, it)
    }

    @Test
    fun aSeasonPassIsDonatedFromTheGamePage() {
        val bob = friend()
        // Two passes are given, so after one donation the host's list still holds pass_s1 with
        // count 1.
        repeat(2) { shop.give(host.account, "pass_s1", "examplegame") }
        val main = host.present()
        // setShopItems carries an array as its first argument. The wait passes once that array is
        // exactly one IdShopProduct for pass_s1 with count 2.
        J4.until("the host's shop items") { (host.received("setShopItems")?.get(0) as? Array<*>)?.toList() == listOf(IdShopProduct("pass_s1", 2)) }

        // Page 1 of the profile's tab pager holds the connected games list.
        main.shown<ProfileFragment>().find<ViewPager>(R.id.tab_pager).currentItem = 1
        val games = main.shown<ConnectedGamesFragment>().find<RecyclerView>(R.id.gamesList)
        J4.until("the game row") { games.rowsWith(R.id.systemRowView).isNotEmpty() }
        games.rowsWith(R.id.systemRowView).single().findViewById<View>(R.id.systemRowView).performClick()
        val content = main.shown<GameFragment>().find<RecyclerView>(R.id.contentList)
        // The donate button must be shown, not only present in a row, before it is clicked.
        J4.until("the passes") { content.rowsWith(R.id.donateButton).any { it.findViewById<View>(R.id.donateButton).isShown } }
        content.rowsWith(R.id.donateButton).single().findViewById<View>(R.id.donateButton).performClick()

        val friends = main.shown<DonateFragment>().find<RecyclerView>(R.id.friendsList)
        J4.until("the friend") { friends.rowsWith(R.id.donateButton).isNotEmpty() }
        J4.until("the friend's game name") { friends.rowsWith(R.id.donateButton).single().findViewById<TextView>(R.id.friendPlayingNameLabel).text.toString() == "BobInGame" }
        val row = friends.rowsWith(R.id.donateButton).single()
        row.findViewById<View>(R.id.donateButton).performClick()
        // The donation is sent only after the confirm dialog is accepted.
        main.shown<ConfirmDialog>().click(R.id.okButton)
        J4.until("the donation shown") { row.findViewById<View>(R.id.donatePending).isShown }
        // The server state is read under its lock. Exactly one item whose receiver is Bob means
        // one pass went to him.
        J4.until("the donation on the server") { synchronized(host.server.state) { shop.items.values.count { it.receiver == bob.scid } } == 1 }
        // The donation brings the host's count from 2 down to 1.
        J4.until("the host's shop items") { (host.received("setShopItems")?.get(0) as? Array<*>)?.toList() == listOf(IdShopProduct("pass_s1", 1)) }
    }

    @Test
    fun theGameClaimsAndUsesUpItsItemsAndHearsWhyAClaimFails() {
        shop.give(host.account, "pass_s1", "examplegame")
        host.present()
        SupercellId.claimShopItem("pass_s1")
        J4.until("the claim") { host.received("claimShopItemResult") != null }
        // The claim result comes as product id, claim token and error; a successful claim has a
        // null error.
        val (productId, claimToken, error) = host.received("claimShopItemResult")!!
        assertEquals(listOf("pass_s1", null), listOf(productId, error))
        SupercellId.completeClaimShopItem(claimToken as String)
        J4.until("the completion") { host.received("completeClaimShopItemResult") == listOf(claimToken, null) }
        // Completing the claim uses the item up, leaving the shop table empty.
        assertEquals(0, shop.items.size)

        SupercellId.claimShopItem("pass_s1")
        // With the item gone, a new claim fails with not_found, and completing the old token again
        // also reports not_found.
        J4.until("the failed claim") { host.received("claimShopItemResult") == listOf("pass_s1", null, "not_found") }
        SupercellId.completeClaimShopItem(claimToken)
        J4.until("the failed completion") { host.received("completeClaimShopItemResult") == listOf(claimToken, "not_found") }
    }
}
