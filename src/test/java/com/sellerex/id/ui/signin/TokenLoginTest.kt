/*
 * Connects a profile that another game shares on the device to this game through J2Host. Before
 * each test, shared is bound to an othergame account and shared, and the tutorial is marked
 * complete, so the first screen lists the shared profile. Picking the row and confirming makes the
 * host bind the account with a token the server resolves to shared. If the server revokes that
 * token first, the flow ends in an expired error and the email login.
 */
package com.sellerex.id.ui.signin

import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.login.LoginFlowFragment
import loginflow.GameConnectedFragment
import loginflow.LoginConfirmFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.*

/**
 * A profile that another game of the device shares is connected to this game with its token
 * (profile selector -> token login -> the game binds it); a token the server no longer takes leads
 * to the email login.
 */
@RunWith(RobolectricTestRunner::class)
class TokenLoginTest {
    private val host = J2Host()
    // Created with host, so the before step and each test use the same account.
    private val shared = host.server.state.register("shared@example.com").also { it.name = "Sharer" }
    @After fun tearDown() = host.close()

    @Before fun sharedBySiblingGame() {
        host.server.state.bind(shared, host.server.state.newGameAccount("othergame", "dev", "Other"))
        host.share(shared)
        SupercellId.setTutorialComplete()
    }

    @Test
    fun sharedProfileIsConnectedWithItsToken() {
        val main = host.present(null)
        waitFor("shared profile row") { runCatching { main.page.row(R.id.profileList, "Sharer") }.isSuccess }
        main.page.row(R.id.profileList, "Sharer").findViewById<android.view.View>(R.id.sharedProfileAccountView)!!.performClick()
        waitFor("confirm page") { main.page is LoginConfirmFragment }
        main.page.click(R.id.okButton)
        waitFor("game connected page") { main.page is GameConnectedFragment }

        val (_, scidToken, email, _) = host.called("bindAccount")!!
        assertEquals("shared@example.com", email)
        assertEquals(shared, host.server.state.accountFor(scidToken as String))
        assertEquals(shared.scid, host.player.scid)
    }

    @Test
    fun aRevokedSharedTokenLeadsToTheEmailLogin() {
        val main = host.present(null)
        waitFor("shared profile row") { runCatching { main.page.row(R.id.profileList, "Sharer") }.isSuccess }
        // The token is revoked after the row shows and before the tap, so it fails only when used.
        host.server.state.revoke(SupercellId.sharedServices.sharedAccounts.single().scidToken)
        main.page.row(R.id.profileList, "Sharer").findViewById<android.view.View>(R.id.sharedProfileAccountView)!!.performClick()
        waitFor("error popup") { main.shownError == "expired" }
        main.dismissError()
        // The email login counts as reached once a resumed LoginFlowFragment is among the
        // activity's fragments.
        waitFor("email login") { main.supportFragmentManager.fragments.any { it is LoginFlowFragment && it.isResumed } }
    }
}
