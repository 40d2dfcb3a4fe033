/*
 * Runs a young player's registration from the authentication page until the game is asked to bind
 * the new account. The register link is reached through the clickable span in the register text,
 * then the intro, email and PIN pages are driven in order, polling with waitFor between steps. As
 * in the login test, a deliberately wrong PIN comes before the real one, which is read from the
 * stub server. The recorded bindAccount arguments are then checked against the server's accounts
 * and the host's player.
 */
package com.sellerex.id.ui.signin

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.register.ui.PinEntryFragment
import app.register.ui.YoungPlayerRegisterDoneFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.view.PinEntryView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.*

/** A young player's registration: intro, email, PIN (a wrong one first) -> the account is created and the game binds it. */
@RunWith(RobolectricTestRunner::class)
class YoungPlayerRegisterTest {
    private val host = J2Host(youngPlayer = true)
    @After fun tearDown() = host.close()

    @Test
    fun youngPlayerRegistersAndTheGameBindsTheAccount() {
        // Runs before present(null), whose first page the next line casts straight to
        // AuthenticationFragment; any other first page would make that cast throw.
        SupercellId.setTutorialComplete()
        val main = host.present(null)
        // The register text must hold exactly one ClickableSpan; single() throws on zero or
        // several, so changing that string's links breaks the test here.
        val register = (main.page as AuthenticationFragment).requireView().findViewById<TextView>(R.id.register)!!
        (register.text as Spanned).getSpans(0, register.text.length, ClickableSpan::class.java).single().onClick(register)
        waitFor("register intro") { main.page is app.register.ui.RegisterIntroFragment }
        main.page.click(R.id.okButton)
        main.page.type(R.id.emailEditText, "kid@example.com")
        // The confirm field gets the same address as the email field, so the email page can go on
        // to the PIN page.
        main.page.type(R.id.confirmEditText, "kid@example.com")
        main.page.click(R.id.okButton)
        waitFor("PIN page") { main.page is PinEntryFragment }
        val pin = host.server.state.lastPin("kid@example.com")!!

        // A real PIN of "111111" gives "222222", and any other gives "111111", so this first
        // attempt is always wrong.
        main.page.requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setPin(if (pin == "111111") "222222" else "111111")
        main.page.click(R.id.okButton)
        waitFor("wrong PIN popup") { main.shownError == "invalid_pin" }
        main.dismissError()
        main.page.requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setPin(pin)
        main.page.click(R.id.okButton)
        waitFor("done page") { main.page is YoungPlayerRegisterDoneFragment }

        // No waitFor here: bindAccount must already be recorded when the done page shows. Its
        // second value is the token and its third the email.
        val (_, scidToken, email, _) = host.called("bindAccount")!!
        assertEquals("kid@example.com", email)
        val account = host.server.state.accountFor(scidToken as String)!!
        // The account the server made from this flow must carry the young-player mark and be the
        // one bound to the host's player.
        assertTrue(account.youngPlayer)
        assertEquals(account.scid, host.player.scid)
    }
}
