/*
 * Shows the PIN step for the new address in the change email flow and hands a verified token on to
 * the next page. The page binds the address into its subtitle, wires both buttons to
 * PinConfirmClickListener and keeps the positive button dimmed until the PIN is complete.
 * FutureEmailPinSuccessHandler then writes the token into the shared changeEmailDetails and
 * advances the flow. The dialog dismiss listener registered with the main activity in
 * onViewCreated stays registered until onDestroyView removes it.
 */
package changeemail

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.cache.setTextKey
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.mainActivity
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * The pages of the change email flow, as its handlers see them.
 */
typealias ChangeEmailPage = ChangeEmailBaseFragment

/**
 * Change email page 2: the PIN sent to the new address. PinConfirmClickListener checks it; the
 * token it gives is kept as futureEmailAuthenticationToken and the flow moves on to the confirm
 * page.
 */
class FutureEmailPinFragment : ChangeEmailBaseFragment(), DialogDismissListener {

    private fun bindFutureEmail() {
        // Does nothing when there are no details yet or no new address, so the subtitle keeps
        // whatever text it had.
        val futureEmail = changeEmailDetails?.futureEmail ?: return
        // The "email address" placeholder of the text key is filled with the address. It is
        // formatted with line break hints and coloured black so it stands out from the rest of the
        // subtitle.
        view?.findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("account_settings_change_email_verify_current_email_subtitle",
                "email address" to SpannableStringBuilder()
                        .appendText(EmailValidator.toLineBreakHintsFormattedEmail(futureEmail), ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_change_email_enter_pin_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Paired with the unregister call in onDestroyView, so the page hears of dialog dismissals
        // only while its view exists.
        mainActivity?.registerDialogDismissListener(this)
        bindFutureEmail()

        val positiveButton = view.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)
        val pinEditText = view.findViewById<PinEntryView>(R.id.pinEditText)
        view.findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).run {
            setTextKey("account_settings_change_email_verify_current_email_button_negative")
            setOnClickListener(PinConfirmClickListener(this@FutureEmailPinFragment))
        }
        positiveButton.run {
            setTextKey("account_settings_change_email_verify_current_email_button_positive")
            setOnClickListener(PinConfirmClickListener(this@FutureEmailPinFragment))
        }
        // Sets the starting state from the PIN already in the field. The listener below then
        // updates it on every change, so the button looks active only for a complete PIN.
        positiveButton.setDimmed(!pinEditText.isPinComplete)
        pinEditText.setOnPinChangedListener { pinView, _ ->
            positiveButton.setDimmed(!pinView.isPinComplete)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override val headProgress: Int? get() = 1

    override fun onTabSelectionChanged() {
        // Tracked on every tab selection change, not only the first time the page is shown.
        SupercellId.sharedServices.analytics.trackView("Change Email Progress Step 4")
    }

    /**
     * Coming back to this page shows the address again and never an earlier PIN.
     */
    override fun onTabWillBecomeSelected() {
        bindFutureEmail()
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.setPin("")
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // After any dialog closes, both buttons are enabled again, whichever dialog it was.
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)?.isEnabled = true
        view?.findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)?.isEnabled = true
    }

    override fun onResume() {
        super.onResume()
        // The field is looked up on each resume, so focus returns to it whenever the page comes
        // back to the front.
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.let { it.post(PostRunnable(it, 3)) }
    }
}

/**
 * The new address is verified: its token is kept for the confirm page, which comes next.
 */
object FutureEmailPinSuccessHandler : (FutureEmailPinFragment, String) -> Unit {
    override fun invoke(fragment: FutureEmailPinFragment, futureEmailAuthenticationToken: String) {
        // If changeEmailDetails is null, the copy is skipped and it stays null. moveToNext below
        // still runs either way.
        fragment.changeEmailDetails = fragment.changeEmailDetails?.copy(futureEmailAuthenticationToken = futureEmailAuthenticationToken)
        fragment.changeEmailFlowFragment?.moveToNext()
    }
}
