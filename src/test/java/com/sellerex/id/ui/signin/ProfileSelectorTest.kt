/*
 * Opens the profile selector with J2Host over saved sign-ins, a profile another game shares and
 * the stub server's state. Rows are found by the name they show; runCatching around row turns a
 * missing row into a condition to wait on. Deleting a row and confirming the popup either forgets
 * a shared or saved account or logs out the current one. Picking a saved row makes the host's
 * loadAccount call with a token the server maps back to that account. The last two tests cover a
 * selector with no account and a token the game marked as failed.
 */
package com.sellerex.id.ui.signin

import android.view.View
import login.EnterEmailPage
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.*

/**
 * The profile selector forgets a shared profile, logs the current account out and loads the one
 * picked; an account whose token the game could not load goes back to the email login.
 */
@RunWith(RobolectricTestRunner::class)
class ProfileSelectorTest {
    private val host = J2Host()
    @After fun tearDown() = host.close()

    @Test
    fun forgetLogOutAndPick() {
        val state = host.server.state
        val me = state.register("me@example.com").also { it.name = "Me" }
        val old = state.register("old@example.com").also { it.name = "Old" }
        val sharer = state.register("shared@example.com").also { it.name = "Sharer" }
        state.bind(sharer, state.newGameAccount("examplegame", "dev", "Sharer's village"))
        // sharer is bound to an examplegame account and shared, so it shows as a shared profile
        // next to the two saved sign-ins.
        host.share(sharer)
        host.signIn(old, state.newGameAccount("examplegame", "dev", "Old village"))
        // me is signed in last and is the current account.
        host.signIn(me)

        val main = host.present("profile-selector")
        val selector = main.page as ProfileSelectorFragment
        waitFor("rows") { listOf("Me", "Old", "Sharer").all { name -> runCatching { selector.row(R.id.profileList, name) }.isSuccess } }

        selector.row(R.id.profileList, "Sharer").findViewById<View>(R.id.deleteAccountButton)!!.performClick()
        // The idle step lets the popup open before it is confirmed.
        idle()
        main.confirmPopup()
        waitFor("shared row gone") { runCatching { selector.row(R.id.profileList, "Sharer") }.isFailure }
        // Forgetting the shared row empties the shared accounts list.
        assertTrue(SupercellId.sharedServices.sharedAccounts.isEmpty())

        selector.row(R.id.profileList, "Me").findViewById<View>(R.id.deleteAccountButton)!!.performClick()
        idle()
        main.confirmPopup()
        // Deleting the current account logs it out: currentAccount is null and only old remains
        // saved.
        assertNull(SupercellId.currentAccount)
        assertEquals(listOf("old@example.com"), SupercellId.accounts.map { it.email })

        selector.row(R.id.profileList, "Old").findViewById<View>(R.id.profileAccountView)!!.performClick()
        waitFor("loadAccount") { host.called("loadAccount") != null }
        // The second argument of loadAccount is a token the server resolves to old, and the
        // activity finishes after handing it over.
        assertEquals(old, state.accountFor(host.called("loadAccount")!![1] as String))
        assertTrue(main.isFinishing)
    }

    @Test
    fun forgettingAnotherSavedAccountKeepsThePlayerLoggedIn() {
        val state = host.server.state
        val me = state.register("me@example.com").also { it.name = "Me" }
        // A name no other test gives this scid: its row shows once the profiles have been fetched, and a
        // fetch that ended after the forget would bring the row back.
        val old = state.register("old@example.com").also { it.name = "Old timer" }
        host.signIn(old, state.newGameAccount("examplegame", "dev", "Old village"))
        host.signIn(me)

        val main = host.present("profile-selector")
        val selector = main.page as ProfileSelectorFragment
        waitFor("rows") { listOf("Me", "Old timer").all { name -> runCatching { selector.row(R.id.profileList, name) }.isSuccess } }
        selector.row(R.id.profileList, "Old timer").findViewById<View>(R.id.deleteAccountButton)!!.performClick()
        idle()
        main.confirmPopup()
        waitFor("Old's row gone") { runCatching { selector.row(R.id.profileList, "Old timer") }.isFailure }
        assertEquals("me@example.com", SupercellId.currentAccount?.email)
        assertEquals(listOf("me@example.com"), SupercellId.accounts.map { it.email })
    }

    @Test
    fun withNoAccountTheSelectorOffersTheLogin() {
        val selector = host.present("profile-selector").page as ProfileSelectorFragment
        // With no account the list holds a login row, told apart by the loginButton tag on its
        // button view.
        waitFor("login row") { runCatching { selector.row(R.id.profileList) { it.findViewById<View>(R.id.buttonView)?.getTag(R.id.loginButton) != null } }.isSuccess }
    }

    @Test
    fun anAccountTheGameCouldNotLoadGoesBackToTheEmailLogin() {
        val me = host.server.state.register("me@example.com")
        host.signIn(me)
        // loginFailed marks the saved token as one the game could not load. Picking the row then
        // shows login_expired and leads to the email page with the address filled in.
        SupercellId.loginFailed("login_error_invalid_token")

        val main = host.present("profile-selector")
        val selector = main.page as ProfileSelectorFragment
        // Matches any saved-account row, whatever name it shows.
        val saved = { row: View -> row.findViewById<View>(R.id.profileAccountView) != null }
        waitFor("row") { runCatching { selector.row(R.id.profileList, saved) }.isSuccess }
        selector.row(R.id.profileList, saved).findViewById<View>(R.id.profileAccountView)!!.performClick()
        waitFor("popup") { main.shownError == "login_expired" }
        main.dismissError()
        waitFor("email page") { main.page is EnterEmailPage }
        assertEquals("me@example.com", (main.page as EnterEmailPage).emailInput)
    }
}
