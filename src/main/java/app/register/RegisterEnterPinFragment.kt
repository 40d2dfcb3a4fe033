/*
 * Pin entry page of the registration flow. It shows the email the pin belongs to, dims confirm
 * until the pin is complete, and gives both buttons to PinPageClickListener. A confirmed pin
 * yields a bind token; bindAccount then links the account, and PinSuccessHandler advances the
 * flow. The page listens for dialog dismissals to re-enable the buttons a click disabled,
 * registering in onViewCreated and unregistering in onDestroyView.
 */
package app.register

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.mainActivity
import app.cache.setTextKey
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import app.ui.subscribeUiWith
import changeemail.PostRunnable
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_register_enter_pin_page.*

class RegisterEnterPinFragment : BaseRegisterPage(), DialogDismissListener {
    companion object {
        const val tag = 0
    }

    // Called by BindAccountSuccessHandler and passes the flow's current email along with the token
    // and scid.
    internal fun bindAccount(bindToken: String, scid: String) {
        SupercellId.bindAccount(bindToken, scid, email, true).subscribeUiWith(this, PinSuccessHandler, FlowErrorHandler)
    }

    fun updateSubtitle() {
        val email = email
        // Leaves the subtitle untouched when no email is known yet, and also when the view is
        // gone.
        if (email != null) {
            subtitleTextView?.let { subtitleTextView ->
                subtitleTextView.setTextKey("register_pin_description", "email address" to SpannableStringBuilder().appendText(EmailValidator.toLineBreakHintsFormattedEmail(email), ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.text_green, null)), 33))
            }
        }
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        okButton.isEnabled = true
        cancelButton.isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = inflater.inflate(R.layout.fragment_register_enter_pin_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onResume() {
        super.onResume()
        // Posted to the view's queue so it runs after the view is attached and laid out.
        pinEditText?.let { pinEditText ->
            pinEditText.post(PostRunnable(pinEditText, 6))
        }
    }

    override fun onTabWillBecomeSelected() {
        updateSubtitle()
        // Each time the tab is about to show, any earlier pin is cleared, and the subtitle picks
        // up a changed email.
        pinEditText?.setPin("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mainActivity?.registerDialogDismissListener(this)
        updateSubtitle()
        cancelButton.setOnClickListener(PinPageClickListener(this, 0))
        okButton.setOnClickListener(PinPageClickListener(this, 1))
        // Confirm starts dimmed until every digit is entered, and the listener keeps it in step as
        // the pin changes.
        okButton.setDimmed(!pinEditText.isPinComplete)
        pinEditText.setOnPinChangedListener { pinEntryView, _ ->
            okButton.setDimmed(!pinEntryView.isPinComplete)
        }
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Register Progress Step 2")
    }
}
