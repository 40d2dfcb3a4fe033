/*
 * Runs a multi-page flow for turning on account protection and fills in a phone PIN from an SMS.
 * onCreate loads the details from saved state or arguments, and onActivityCreated then opens the
 * pager at the page that matches them. retrieveSms starts the SMS user-consent flow. A receiver
 * registered on the application context opens the consent screen, and consentLauncher reads a
 * six-digit code from the returned message. onPinReceived stores that code and passes it to the
 * attached EnablePhonePinFragment. BackStackEntry carries the details into the new fragment's
 * arguments and across parcels.
 */
package com.sellerex.id.ui.enableaccountprotection

import app.elsato.ConfirmFragment
import app.elsato.EnableElsaToIntroFragment
import app.elsato.EnablePhonePinFragment
import app.elsato.EnableProtectionEmailPinFragment
import app.elsato.EnterPhoneFragment
import app.elsato.ProtectionCompleteFragment
import app.elsato.RecoveryCodesFragment
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import androidx.activity.result.contract.ActivityResultContracts
import androidx.viewpager.widget.FlowPager
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import com.sellerex.id.IdEnableElsaToDetails
import com.sellerex.id.R
import com.sellerex.id.ui.FlowFragment
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.util.KParcelable
import app.dialog2.BaseTabFragment

class EnableElsaToFlowFragment: FlowFragment() {
    val TAG = EnableElsaToFlowFragment::class.java.simpleName

    var details: IdEnableElsaToDetails? = null

    /**
     * The order is significant, because onActivityCreated picks pages by index: 1 is
     * EnableProtectionEmailPinFragment, 2 RecoveryCodesFragment, 4 EnablePhonePinFragment and 5
     * ConfirmFragment.
     */
    override val fragments: Array<() -> BaseTabFragment> = arrayOf(
        { EnableElsaToIntroFragment() },
        { EnableProtectionEmailPinFragment() },
        { RecoveryCodesFragment() },
        { EnterPhoneFragment() },
        { EnablePhonePinFragment() },
        { ConfirmFragment() },
        { ProtectionCompleteFragment() }
    )

    /**
     * Only onPinReceived sets this, and retrieveSms resets it to null before each new attempt.
     */
    var receivedPhonePinCode: String? = null
        private set

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On recreation the pager keeps its restored page instead of jumping again.
        if (savedInstanceState != null) return

        val details = arguments?.getParcelable<IdEnableElsaToDetails>("details") ?: return
        // The most advanced state is checked first, so details with both a phone token and an
        // email token open at index 5 (ConfirmFragment).
        view!!.findViewById<FlowPager>(R.id.flowPager).currentItem = when {
            details.phoneAuthenticationToken != null  -> 5
            details.phoneState != null                -> 4
            details.emailAuthenticationToken != null  -> 2
            details.emailState != null                -> 1
            else                                      -> 0
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Saved state takes priority over arguments, so after recreation the details written in
        // onSaveInstanceState are used.
        val args = savedInstanceState ?: arguments
        this.details = args?.getParcelable("details") ?:
                throw IllegalArgumentException("Missing enable account protection details")
    }


    override fun onDestroy() {
        context?.applicationContext?.let { appContext ->
            try {
                // Android throws if the receiver was never registered or was already removed, for
                // example after onReceive has unregistered it, so the error is ignored.
                appContext.unregisterReceiver(smsVerificationReceiver)
            } catch (e: Exception) {}
        }

        super.onDestroy()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putParcelable("details", details)
        super.onSaveInstanceState(outState)
    }

    /**
     * This is registered as a field initializer because Activity Result launchers must be
     * registered before the fragment is started. A missing result or message gives a null pin,
     * which clears the stored code.
     */
    private val consentLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { result ->
            val intent = result.data
            val message = intent?.getStringExtra(SmsRetriever.EXTRA_SMS_MESSAGE)

            val pinCode = if (message != null) {
                    parsePinCode(message)
                } else {
                    TAG
                    null
                }

            onPinReceived(pinCode)
        }

    private val smsVerificationReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Other actions are ignored. After any SMS_RETRIEVED broadcast the receiver is
            // removed, so each retrieveSms call handles at most one message.
            if (SmsRetriever.SMS_RETRIEVED_ACTION == intent.action) {
                val extras = intent.extras
                val smsRetrieverStatus = extras?.get(SmsRetriever.EXTRA_STATUS) as? Status

                if (smsRetrieverStatus?.statusCode == CommonStatusCodes.SUCCESS) {
                    // Get consent intent
                    try {
                        // The consent intent is only read on SUCCESS. Any failure to launch it is
                        // swallowed, and no pin is delivered.
                        val consentIntent = extras!!.getParcelable<Intent>(SmsRetriever.EXTRA_CONSENT_INTENT)
                        consentLauncher.launch(consentIntent)
                    } catch (e: Exception) {
                        TAG
                    }
                } else {
                    TAG
                    smsRetrieverStatus?.statusCode
                }

                unregisterSmsVerificationReceiver()
            }
        }
    }

    private fun unregisterSmsVerificationReceiver() {
        context?.applicationContext?.let { appContext ->
            try {
                appContext.unregisterReceiver(smsVerificationReceiver)
            } catch (e: Exception) {}
        }
    }

    /**
     * The old pin is cleared first so a stale code cannot be shown. With no context the method
     * returns before registering anything. SEND_PERMISSION limits the broadcasters to holders of
     * that permission, and startSmsUserConsent(null) accepts a message from any sender.
     */
    fun retrieveSms() {
        onPinReceived(null)

        val ctx = context ?: return

        context?.applicationContext?.let {
            it.registerReceiver(
                smsVerificationReceiver,
                IntentFilter(SmsRetriever.SMS_RETRIEVED_ACTION),
                SmsRetriever.SEND_PERMISSION,
                null)
        }

        SmsRetriever.getClient(ctx).startSmsUserConsent(null)
    }

    /**
     * A null pin only clears the stored value. A non-null pin is also pushed into the PIN page
     * when one is attached.
     */
    fun onPinReceived(pin: String?) {
        this.receivedPhonePinCode = pin

        if (pin != null) {
            // The child fragment manager throws when the fragment is not attached
            val pinFragment = try {
                // If no EnablePhonePinFragment is attached, the pin stays only in
                // receivedPhonePinCode.
                childFragmentManager.fragments.mapNotNull { it as? EnablePhonePinFragment }.firstOrNull()
            } catch (e: IllegalStateException) {
                null
            }
            pinFragment?.setPin(pin)
        }
    }

    companion object {
        /**
         * This finds the first run of exactly six digits bounded by word boundaries. "Code
         * 123456." gives "123456", but "1234567" gives no match because the boundaries forbid a
         * seventh adjacent digit.
         */
        private val PIN_PATTERN = Regex("""\b\d{6}\b""")

        fun parsePinCode(sms: String): String? {
            return PIN_PATTERN.find(sms)?.value
        }
    }

    /**
     * The details may be null here. The parcel holds just one Parcelable, which the constructor
     * below reads in the same order that writeToParcel writes it.
     */
    data class BackStackEntry(val details: IdEnableElsaToDetails?): FlowFragment.BackStackEntry(), KParcelable {
        constructor(parcel: Parcel) : this(
                parcel.readParcelable<IdEnableElsaToDetails>(IdEnableElsaToDetails::class.java.classLoader)
        )

        override val bodyFragmentClass: Class<out TransitionFragment> = EnableElsaToFlowFragment::class.java

        override val slideOnEnter: Boolean
            get() = false

        override fun newBodyFragment(mainActivity: MainActivity): TransitionFragment {
            return super.newBodyFragment(mainActivity).also {
                // Keeps any arguments the base class set and adds the details under "details", the
                // key that onCreate reads.
                it.arguments = (it.arguments ?: Bundle()).apply {
                    putParcelable("details", details)
                }
            }
        }

        override fun newHeadFragment(mainActivity: MainActivity): TransitionFragment {
            // The head shows three progress step strings, given by these keys.
            return FlowFragment.FlowHeadFragment.newInstance(
                    "enable_account_protection_progress_step_1",
                    "enable_account_protection_progress_step_2",
                    "enable_account_protection_progress_step_3"
            )
        }

        override fun shouldHeadShowIconRain(mainActivity: MainActivity) = true

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeParcelable(details, flags)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<BackStackEntry> = object : Parcelable.Creator<BackStackEntry> {
                override fun createFromParcel(source: Parcel): BackStackEntry {
                    return BackStackEntry(source)
                }

                override fun newArray(size: Int): Array<BackStackEntry?> {
                    return arrayOfNulls(size)
                }
            }
        }
    }
}
