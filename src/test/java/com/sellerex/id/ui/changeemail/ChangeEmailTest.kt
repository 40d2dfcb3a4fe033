/*
 * Walks the email change from settings through the current address's PIN, the new address and that
 * address's PIN, then through confirm and complete. The account, the shared services' email and
 * pendingEmailChange are checked at the end. A wrong PIN must keep the change pending so that a
 * later present() resumes it. An email changed on the server before confirming must end the flow
 * as expired.
 */
package com.sellerex.id.ui.changeemail

import android.widget.EditText
import app.account.ui.SettingsFragment2
import changeemail.FutureEmailPinFragment
import changeemail.ChangeEmailCompleteFragment
import changeemail.ChangeEmailConfirmFragment
import changeemail.ChangeEmailDialog
import changeemail.ChangeEmailPinFragment
import changeemail.EnterFutureEmailPage
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profile.ProfileFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import testsupport.J4
import testsupport.J4.click
import testsupport.J4.enterPin
import testsupport.J4.error
import testsupport.J4.find
import testsupport.J4.shown
import testsupport.J4Host

/** Changing the email with a PIN to the current and to the new address. */
@RunWith(RobolectricTestRunner::class)
class ChangeEmailTest {
    /**
     * start() relies on this host option so that the settings page offers the change email button
     * it clicks.
     */
    private val host = J4Host("showEmailChange" to true)

    @After
    fun tearDown() = host.close()

    /** Settings -> the change dialog -> the current email's PIN page. */
    private fun start(): MainActivity = host.present().also { main ->
        main.shown<ProfileFragment>().click(R.id.settings_button)
        main.shown<SettingsFragment2>().click(R.id.change_email_button)
        main.shown<ChangeEmailDialog>().click(R.id.positive_button)
    }

    /** From the current email's PIN page to the confirm page. */
    private fun toConfirm(main: MainActivity) {
        main.shown<ChangeEmailPinFragment>().enterPin(host.pin("player@example.test"))
        // The new address is typed before pressing positive. Its PIN is then read from the host
        // under that same address.
        main.shown<EnterFutureEmailPage>().apply { find<EditText>(R.id.emailEditText).setText("new@example.test") }.click(R.id.positive_button)
        main.shown<FutureEmailPinFragment>().enterPin(host.pin("new@example.test"))
    }

    @Test
    fun theAccountMovesToTheNewEmail() {
        val main = start()
        toConfirm(main)
        main.shown<ChangeEmailConfirmFragment>().click(R.id.positive_button)
        main.shown<ChangeEmailCompleteFragment>().click(R.id.positive_button)
        main.shown<ProfileFragment>()
        // Both the server-side account and the shared services must hold the new address, and no
        // change may remain pending.
        assertEquals("new@example.test", host.account.email)
        assertEquals("new@example.test", SupercellId.sharedServices.email)
        assertNull(SupercellId.pendingEmailChange)
    }

    @Test
    fun aWrongPinStaysAndAPresentAgainResumesTheChange() {
        val main = start()
        // Chooses a PIN that cannot match the real one: "000000", or "111111" when the real PIN is
        // "000000".
        val wrong = if (host.pin("player@example.test") == "000000") "111111" else "000000"
        main.shown<ChangeEmailPinFragment>().enterPin(wrong)
        J4.until("the error popup") { main.error == "invalid_pin" }
        assertNotNull(SupercellId.pendingEmailChange)

        main.finish()
        // finish() closes the window while the change is still pending. The new present() opens
        // straight on the current email's PIN page, not on the profile.
        host.present().shown<ChangeEmailPinFragment>()
    }

    @Test
    fun anEmailChangedElsewhereMeanwhileEndsTheFlowAsExpired() {
        val main = start()
        toConfirm(main)
        // The server-side email changes between the PIN pages and the confirm, so confirming meets
        // an account whose email is no longer the one the change started from.
        host.account.email = "other@example.test"
        main.shown<ChangeEmailConfirmFragment>().click(R.id.positive_button)
        J4.until("the error popup") { main.error == "change_email_expired" }
        assertNull(SupercellId.pendingEmailChange)
        main.shown<SettingsFragment2>()
    }
}
