/*
 * Phone entry page of the account-protection flow: it keeps a region code, parses and validates
 * the typed number against it on every edit, reformats valid input, shows a checkmark, and can
 * offer the Play services phone number hint. updatePhoneInput writes parsedPhoneNumber, phoneValid
 * and regionSupported together at its end, and EnterPhoneClickListener reads them on submit.
 * onViewCreated picks a region before filling in the saved phone. The fragment registers for
 * dialog dismissals so it can re-enable the buttons that the click listeners disable.
 */
package app.elsato

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import app.animation.BezierInterpolators
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.FocusScrollListener
import app.dialog2.RegionListDialog
import app.dialog2.getMainActivity
import app.ninepatch.addDropShadow
import app.ui.AvatarImageHelper
import app.ui.Dimens
import app.ui.PhoneNumberHelper
import app.ui.setDimmed
import com.google.android.gms.auth.api.identity.GetPhoneNumberHintIntentRequest
import com.google.android.gms.auth.api.identity.Identity
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.Phonenumber
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class EnterPhoneFragment : EnableProtectionBaseFragment(), DialogDismissListener, RegionListDialog.RegionSelectionListener {
    /**
     * Registered in the property initializer because the Activity Result API requires registration
     * before the fragment is started.
     */
    val phoneHintLauncher: ActivityResultLauncher<IntentSenderRequest> =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult(), PhoneHintCallback(this))

    var parsedPhoneNumber: Phonenumber.PhoneNumber? = null
    var phoneValid = false
    val TAG = javaClass.simpleName
    override val headProgress = 1
    /**
     * The default holds only until onViewCreated picks a region; updatePhoneInput may later
     * replace it with the region parsed from the number.
     */
    internal var regionCode = "us"
    var regionSupported = true

    private fun updateRegionFlag() {
        // Shows the calling code for regionCode, for example "+44" for GB; the flag is built from
        // the regionFlags.png asset in an asynchronous callback.
        requireView().findViewById<TextView>(R.id.region_code)?.text = "+" + PhoneNumberUtil.getInstance().getCountryCodeForRegion(regionCode)
        SupercellId.getSharedServices().localAssets.getDrawable("regionFlags.png") { nineDrawable, _ ->
            requireView().findViewById<ImageView>(R.id.region_flag)?.setImageDrawable(AvatarImageHelper.getFlagDrawable(regionCode, nineDrawable, resources))

            // The drop shadow needs a Context for its color, so it is skipped when the fragment is
            // detached.
            context?.let {
                requireView().findViewById<ImageView>(R.id.region_flag)?.addDropShadow(ContextCompat.getColor(it, R.color.blackTranslucent11), Dimens.getDp(3), Dimens.getDp(2), Dimens.getDp(3))
            }
        }
    }

    override fun onTabWillBecomeSelected() {
        context?.let { context ->
            val shouldFire = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
            if (shouldFire) {
                Identity.getSignInClient(context).getPhoneNumberHintIntent(GetPhoneNumberHintIntentRequest.builder().build())
                    .addOnSuccessListener(PhoneHintCallback(this))
                    .addOnFailureListener(PhoneHintCallback(this))
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_enable_account_protection_enter_phone_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getMainActivity()?.registerDialogDismissListener(this)
        val regionCodeForCurrentCountry = PhoneNumberHelper.currentRegion(context)
        // Falls back from the device's current region to the first supported region, then "us".
        // This runs before the saved phone is set, so that number is parsed against this region
        // and never cleared by onRegionSelected's mismatch check.
        onRegionSelected(regionCodeForCurrentCountry ?: (PhoneNumberHelper.getRegions().firstOrNull() ?: "us")) // also calls updateRegionFlag()

        requireView().findViewById<Button>(R.id.phoneRegionButton).setOnClickListener(ClickDispatcher(view, this, regionCodeForCurrentCountry, 0))
        requireView().findViewById<Button>(R.id.phoneRegionButton).isSoundEffectsEnabled = false

        requireView().findViewById<EditText>(R.id.phoneEditText).setText(details?.phone)
        // Called directly because the TextWatcher is added only below, so the setText above does
        // not trigger it.
        updatePhoneInput()

        requireView().findViewById<EditText>(R.id.phoneEditText).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {
                // A reformatting setText inside updatePhoneInput re-enters here, but the second
                // pass finds the text already formatted and stops.
                updatePhoneInput()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
        })
        requireView().findViewById<EditText>(R.id.phoneEditText).onFocusChangeListener = FocusScrollListener(2, this)

        requireView().findViewById<ImageButton>(R.id.phoneInfoButton).setOnClickListener(EnterPhoneClickListener(this, 0))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).setOnClickListener(EnterPhoneClickListener(this, 1))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setOnClickListener(EnterPhoneClickListener(this, 2))
    }

    fun updatePhoneInput() {
        val rawPhoneNumber = requireView().findViewById<EditText>(R.id.phoneEditText).text.toString()
        val parsedPhoneNumber = PhoneNumberHelper.parsePhoneNumber(rawPhoneNumber, regionCode)
        val regionSupported = PhoneNumberHelper.hasSupportedRegionCode(parsedPhoneNumber)
        // A number counts as valid only if it parses as valid and its region is supported.
        val validPhoneNumber = PhoneNumberHelper.isValidNumber(parsedPhoneNumber) && regionSupported

        // phoneValid still holds the previous result here, because the fields are written at the
        // end, so the new result is checked instead.
        if (requireView().findViewById<ImageView>(R.id.validImageView).visibility == View.GONE && validPhoneNumber) {
            // Pops the checkmark from scale 0 to 1 over 300 ms only on the change from hidden to
            // valid, not on every edit while the number stays valid.
            requireView().findViewById<ImageView>(R.id.validImageView).apply {
                scaleX = 0f
                scaleY = 0f
                animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(BezierInterpolators.bezierOvershootCheckmark).start()
            }
        }

        if (regionSupported) {
            // A number typed with another country's code, for example +44 while a different region
            // is selected, moves the selected region and flag to the parsed one.
            PhoneNumberHelper.getRegionCode(parsedPhoneNumber)?.let { parsedRegionCode ->
                if (parsedRegionCode != regionCode) {
                    this.regionCode = parsedRegionCode
                    updateRegionFlag()
                }
            }
        }

        if (validPhoneNumber) {
            val formattedNumber = PhoneNumberHelper.formatPhoneNumberWithoutCountryCode(parsedPhoneNumber)

            // Rewriting only when the text differs is what ends the watcher loop; the cursor is
            // moved to the end because setText resets it.
            if (formattedNumber != rawPhoneNumber) {
                requireView().findViewById<EditText>(R.id.phoneEditText).setText(formattedNumber)
                requireView().findViewById<EditText>(R.id.phoneEditText).setSelection(formattedNumber.length)
            }
        }

        requireView().findViewById<ImageView>(R.id.validImageView).visibility = if (validPhoneNumber) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Invalid input only dims the submit button; it stays clickable, and
        // EnterPhoneClickListener re-checks and shows the error.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setDimmed(!validPhoneNumber)
        this.regionSupported = regionSupported
        this.phoneValid = validPhoneNumber
        this.parsedPhoneNumber = parsedPhoneNumber
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated.
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    override fun onRegionSelected(regionCode: String) {
        this.regionCode = regionCode
        updateRegionFlag()

        val rawPhoneNumber = requireView().findViewById<EditText>(R.id.phoneEditText).text.toString()
        val phoneNumber = PhoneNumberHelper.parsePhoneNumber(rawPhoneNumber, regionCode)

        // Clears a number that belongs to another region, for example a +44 number when a
        // different region is picked; otherwise updatePhoneInput would switch the region straight
        // back to the parsed one.
        if (phoneNumber != null && PhoneNumberHelper.getRegionCode(phoneNumber) != regionCode) {
            requireView().findViewById<EditText>(R.id.phoneEditText).setText("")
        }
        updatePhoneInput()
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // Re-enables the two buttons that the click listeners disable before acting, on any dialog
        // dismissal.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = true
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Enable Account Protection Progress Step 3")
    }
}
