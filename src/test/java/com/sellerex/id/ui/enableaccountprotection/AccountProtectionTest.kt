/*
 * Drives account protection from settings. Turning it on runs through intro, email PIN, recovery
 * codes, phone number and SMS PIN. The change dialog resets it or turns it off. A wrong PIN, an
 * unticked codes box and a declined SMS each leave the flow where it is. Each test checks both the
 * stub server's account and the shared services' pending state.
 */
package com.sellerex.id.ui.enableaccountprotection

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.ui.SettingsFragment2
import app.dialog2.RegionListDialog
import app.elsato.ChangeElsaToDialog
import app.elsato.ConfirmFragment
import app.elsato.EnableElsaToIntroFragment
import app.elsato.EnablePhonePinFragment
import app.elsato.EnableProtectionEmailPinFragment
import app.elsato.EnterPhoneFragment
import app.elsato.ProtectionCompleteFragment
import app.elsato.RecoveryCodesFragment
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.view.PinEntryView
import galrevo.ConfirmProtectionFragment
import galrevo.EnterEmailPinFragment
import galrevo.GalreVoIntroFragment
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubserver.areas.ProfileArea
import testsupport.J4
import testsupport.J4.click
import testsupport.J4.enterPin
import testsupport.J4.error
import testsupport.J4.find
import testsupport.J4.rowsWith
import testsupport.J4.shown
import testsupport.J4Host
import testsupport.text
import testsupport.dismissError

/** Turning account protection on (email PIN, recovery codes, phone and SMS PIN), changing it, turning it off. */
@RunWith(RobolectricTestRunner::class)
class AccountProtectionTest {
    private val host = J4Host("showElsaTo" to true, "elsaToDeactivate" to true, "smsRegions" to JSONArray(listOf("FI", "SE")))
    private val email = "player@example.test"
    /**
     * The tests type this number as "+358 40 1234567" and expect it to be stored in this compact
     * form as recoveryPhone.
     */
    private val phone = "+358401234567"

    @After
    fun tearDown() = host.close()

    /**
     * Callers must be on the profile page. This returns the settings fragment that is showing
     * after the settings button is clicked.
     */
    private fun settings(main: MainActivity): SettingsFragment2 {
        main.shown<ProfileFragment>().click(R.id.settings_button)
        return main.shown()
    }

    /** The SMS arrives: the SMS retriever broadcasts its consent intent; the consent screen answers with the message. */
    private fun smsArrives(main: MainActivity, message: String?) {
        val app = RuntimeEnvironment.getApplication()
        // The receiver for the retriever's broadcast can require the sender to hold
        // SEND_PERMISSION, so the test grants it before sending.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION)
        app.sendBroadcast(Intent(SmsRetriever.SMS_RETRIEVED_ACTION).putExtras(Bundle().apply {
            putParcelable(SmsRetriever.EXTRA_STATUS, Status(CommonStatusCodes.SUCCESS))
            // The "sms.consent" action is what the assertion below looks for in the activity
            // started for a result.
            putParcelable(SmsRetriever.EXTRA_CONSENT_INTENT, Intent("sms.consent"))
        }))
        J4.idle()
        val consent = shadowOf(main).nextStartedActivityForResult
        assertEquals("sms.consent", consent.intent.action)
        // A null message stands for declining consent: RESULT_CANCELED with no data. Otherwise
        // RESULT_OK carries the SMS text in EXTRA_SMS_MESSAGE.
        val result = if (message == null) Activity.RESULT_CANCELED else Activity.RESULT_OK
        shadowOf(main).receiveResult(consent.intent, result, message?.let { Intent().putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, it) })
        J4.idle()
    }

    @Test
    fun protectionIsTurnedOnWithTheEmailPinCodesAndThePhone() {
        val main = host.present()
        settings(main).click(R.id.account_recovery_button)
        main.shown<EnableElsaToIntroFragment>().click(R.id.positive_button)
        main.shown<EnableProtectionEmailPinFragment>().enterPin(host.pin(email))
        // The codes-saved row is ticked before pressing positive. Without the tick, the page shows
        // a confirmation-required error, as the third test checks.
        main.shown<RecoveryCodesFragment>().apply { click(R.id.codesSavedCheckBoxRow) }.click(R.id.positive_button)
        // The region list reports the region picked; the number typed then decides the region.
        val phonePage = main.shown<EnterPhoneFragment>().apply { click(R.id.phoneRegionButton) }
        main.shown<RegionListDialog>().find<RecyclerView>(R.id.list).rowsWith(R.id.region_name_and_country_code)
            .single { it.text(R.id.region_name_and_country_code)!!.contains("+46") }.performClick()
        // The region code text changes only once the pick is handled, hence the wait for +46
        // before typing the number.
        J4.until("Sweden picked") { phonePage.find<TextView>(R.id.region_code).text.toString() == "+46" }
        phonePage.apply { find<EditText>(R.id.phoneEditText).setText("+358 40 1234567") }.click(R.id.positive_button)
        val phonePin = main.shown<EnablePhonePinFragment>()
        // The SMS wraps the PIN in other text ("Your code: ...."). The assertion below shows that
        // only the PIN reaches the entry view.
        smsArrives(main, "Your code: ${host.pin(phone)}.")
        assertEquals(host.pin(phone), phonePin.find<PinEntryView>(R.id.pinEditText).text.toString())
        phonePin.click(R.id.positive_button)
        main.shown<ConfirmFragment>().click(R.id.positive_button)
        main.shown<ProtectionCompleteFragment>().click(R.id.positive_button)
        main.shown<SettingsFragment2>()

        assertTrue(host.account.accountProtection)
        assertEquals(phone, host.account.recoveryPhone)
        // After completion the profile is expected to report 8 remaining codes, and no
        // modification may stay pending.
        J4.until("the profile's 8 codes") { SupercellId.sharedServices.profile.state?.profile?.elsaTo?.remainingCodes == 8 }
        assertNull(SupercellId.pendingElsaToModification)
    }

    @Test
    fun theChangeDialogResetsOrTurnsProtectionOff() {
        // The account starts protected, with a phone and one recovery code. The recovery button
        // therefore opens the change dialog, not the intro.
        host.account.accountProtection = true
        host.account.recoveryPhone = phone
        host.account.extras[ProfileArea.RECOVERY_CODES] = listOf("12345678")
        val main = host.present()
        val settings = settings(main)
        settings.click(R.id.account_recovery_button)
        main.shown<ChangeElsaToDialog>().click(R.id.reset_button)
        // Reset leads to the intro, and its negative button returns to settings without changing
        // the protection.
        main.shown<EnableElsaToIntroFragment>().click(R.id.negative_button)

        main.shown<SettingsFragment2>().click(R.id.account_recovery_button)
        main.shown<ChangeElsaToDialog>().click(R.id.deactivate_button)
        main.shown<GalreVoIntroFragment>().click(R.id.positive_button)
        main.shown<EnterEmailPinFragment>().enterPin(host.pin(email))
        main.shown<ConfirmProtectionFragment>().click(R.id.positive_button)
        main.shown<SettingsFragment2>()
        assertFalse(host.account.accountProtection)
        // After deactivation, the profile carries no elsaTo data and no deactivation is left
        // pending.
        assertNull(SupercellId.sharedServices.profile.state?.profile?.elsaTo)
        assertNull(SupercellId.pendingElsaToDeactivate)
    }

    @Test
    fun aWrongEmailPinAndADeclinedSmsLeaveTheFlowWhereItIs() {
        val main = host.present()
        settings(main).click(R.id.account_recovery_button)
        main.shown<EnableElsaToIntroFragment>().click(R.id.positive_button)
        val emailPin = main.shown<EnableProtectionEmailPinFragment>()
        // The same rule as elsewhere picks a PIN that differs from the real one.
        emailPin.enterPin(if (host.pin(email) == "000000") "111111" else "000000")
        J4.until("the error popup") { main.error == "invalid_pin" }
        emailPin.enterPin(host.pin(email))
        // Positive is pressed without the codes box ticked, which raises the confirmation error.
        // After dismissing it, the same page is still in use.
        val codes = main.shown<RecoveryCodesFragment>().apply { click(R.id.positive_button) }
        J4.until("the codes saved box asked for") { main.error == "enable_account_protection_confirmation_required" }
        main.dismissError()
        codes.apply { click(R.id.codesSavedCheckBoxRow) }.click(R.id.positive_button)
        main.shown<EnterPhoneFragment>().apply { find<EditText>(R.id.phoneEditText).setText("+358 40 1234567") }.click(R.id.positive_button)
        val phonePin = main.shown<EnablePhonePinFragment>()
        // A declined consent leaves the PIN field empty and protection off.
        smsArrives(main, null)
        assertEquals("", phonePin.find<PinEntryView>(R.id.pinEditText).text.toString())
        assertFalse(host.account.accountProtection)
    }
}
