package com.sellerex.id.ui.signin

import android.text.Spanned
import android.text.style.ClickableSpan
import android.widget.TextView
import app.register.RegisterDoneFragment
import app.register.RegisterEnterEmailFragment
import app.register.RegisterEnterPinFragment
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.view.PinEntryView
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.*

/** Registration from the sign-in screen: email (a taken one first), PIN -> the game binds the new account. */
@RunWith(RobolectricTestRunner::class)
class RegisterTest {
    private val host = J2Host()
    @After fun tearDown() = host.close()

    @Test
    fun newPlayerRegistersAndTheGameBindsTheAccount() {
        host.server.state.register("taken@example.com")
        // With the tutorial marked complete, the first page is the sign-in screen.
        SupercellId.setTutorialComplete()
        val main = host.present(null)
        val register = (main.page as AuthenticationFragment).requireView().findViewById<TextView>(R.id.register)!!
        (register.text as Spanned).getSpans(0, register.text.length, ClickableSpan::class.java).single().onClick(register)
        waitFor("register intro") { main.page is app.register.RegisterIntroFragment }
        main.page.click(R.id.okButton)
        for (email in listOf("taken@example.com", "new@example.com")) {
            main.page.type(R.id.emailEditText, email)
            main.page.type(R.id.confirmEditText, email)
            main.page.click(R.id.okButton)
            waitFor("answer to $email") { main.shownError != null || main.page is RegisterEnterPinFragment }
            if (email.startsWith("taken")) {
                assertEquals("already_registered", main.shownError)
                main.dismissError()
                // After the error is dismissed, the ok button must be enabled again for the retry.
                assertEquals(true, (main.page as RegisterEnterEmailFragment).requireView().findViewById<TextView>(R.id.okButton)!!.isEnabled)
            }
        }
        // The PIN the stub server last issued for the address is set directly on the entry view.
        main.page.requireView().findViewById<PinEntryView>(R.id.pinEditText)!!.setPin(host.server.state.lastPin("new@example.com")!!)
        main.page.click(R.id.okButton)
        waitFor("done page") { main.page is RegisterDoneFragment }

        // The second and third elements of bindAccount are the token and the email.
        val (_, scidToken, email, _) = host.called("bindAccount")!!
        assertEquals("new@example.com", email)
        val account = host.server.state.accountFor(scidToken as String)!!
        assertEquals("new@example.com", account.email)
        assertEquals(account.scid, host.player.scid)
        assertEquals(scidToken, SupercellId.currentAccount?.scidToken)
    }
}
