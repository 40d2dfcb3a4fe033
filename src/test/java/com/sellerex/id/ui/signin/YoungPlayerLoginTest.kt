/*
 * Drives a young player's forced login from start to finish under Robolectric. A J2Host built with
 * youngPlayer = true presents the "login" flow, and the test taps and types into whichever page is
 * shown, polling with waitFor until the next page or popup appears. The PIN is read from the stub
 * server's state, not fixed, and it is read only once the PIN page is up. The run passes when the
 * host has recorded a loadAccount call whose token maps back to the account registered at the
 * start.
 */
package com.sellerex.id.ui.signin

import app.quadalin.PinLoginFragment
import com.sellerex.id.R
import com.sellerex.id.view.PinEntryView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.*

/** The game forces a young player's login: intro, email, PIN (a wrong one first), confirm -> delegate.loadAccount. */
@RunWith(RobolectricTestRunner::class)
class YoungPlayerLoginTest {
    // A new host per test, since JUnit makes a fresh instance for each test method; tearDown
    // closes it after every test.
    private val host = J2Host(youngPlayer = true)
    @After fun tearDown() = host.close()

    @Test
    fun youngPlayerLogsInWithEmailAndPin() {
        // The returned account is kept so that it can be compared with the account the loadAccount
        // token resolves to at the end.
        val account = host.server.state.register("kid@example.com")
        val main = host.present("login")
        main.page.click(R.id.okButton)
        main.page.type(R.id.emailEditText, "kid@example.com")
        main.page.click(R.id.okButton)
        // lastPin is read only after this wait, so the email step has gone through and the page
        // asking for the PIN is showing.
        waitFor("PIN page") { main.page is PinLoginFragment }
        val pin = host.server.state.lastPin("kid@example.com")!!

        // Picks a PIN that is sure to differ from the real one: a real PIN of "111111" gives
        // "222222", and any other gives "111111".
        main.page.requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setPin(if (pin == "111111") "222222" else "111111")
        main.page.click(R.id.okButton)
        waitFor("wrong PIN popup") { main.shownError == "invalid_pin" }
        main.dismissError()
        // After the error is dismissed the flow stays on the same PIN page with OK enabled again,
        // so the correct PIN can be retried on it.
        assertTrue(main.page is PinLoginFragment && main.page.requireView().findViewById<android.view.View>(R.id.okButton)!!.isEnabled)

        main.page.requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setPin(pin)
        main.page.click(R.id.okButton)
        waitFor("confirm page") { main.page is app.quadalin.YoungPlayerLoginConfirmFragment }
        main.page.click(R.id.okButton)
        waitFor("loadAccount") { host.called("loadAccount") != null }
        // called returns the recorded arguments as untyped values, so the token needs the cast;
        // the third value is not checked.
        val (email, scidToken, _) = host.called("loadAccount")!!
        assertEquals("kid@example.com", email)
        assertEquals(account, host.server.state.accountFor(scidToken as String))
        assertTrue(main.isFinishing)
    }
}
