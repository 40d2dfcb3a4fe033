/*
 * Page of the change-email flow where the user enters a PIN to verify the current address. The
 * subtitle names the current address. Each button gets a localized label and a
 * PinVerifyClickListener, 0 for negative and 1 for positive. The positive button stays dimmed
 * until the PinEntryView reports a complete PIN. While the view exists, the fragment listens for
 * dialog dismissals and re-enables the buttons the listener disabled. Each time the tab is about
 * to show, the address is bound again and the PIN is cleared, and on resume the PIN field takes
 * focus.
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
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.mainActivity
import app.cache.setTextKey
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ChangeEmailPinFragment : ChangeEmailBaseFragment(), DialogDismissListener {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Uses view?. rather than requireView() because onTabWillBecomeSelected calls this before a
     * view may exist. With no address or no view, nothing is set.
     */
    private fun bindCurrentEmail() {
        val currentEmail = changeEmailDetails?.currentEmail ?: return

        view?.findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("account_settings_change_email_verify_current_email_subtitle",
                "email address" to SpannableStringBuilder()
                        .appendText(EmailValidator.toLineBreakHintsFormattedEmail(currentEmail), ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_change_email_enter_pin_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        mainActivity?.registerDialogDismissListener(this)
        bindCurrentEmail()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).run {
            setTextKey("account_settings_change_email_verify_current_email_button_negative")
            setOnClickListener(PinVerifyClickListener(this@ChangeEmailPinFragment, DEFAULT_INDEX))
        }
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).run {
            setTextKey("account_settings_change_email_verify_current_email_button_positive")
            setOnClickListener(PinVerifyClickListener(this@ChangeEmailPinFragment, DEFAULT_INDEX + 1))
        }

        // Sets the starting dimmed state to match any PIN already present, since the listener
        // below reacts only to later changes.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setDimmed(!requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete)

        requireView().findViewById<PinEntryView>(R.id.pinEditText).setOnPinChangedListener { pinEditText, _ ->
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setDimmed(!pinEditText.isPinComplete)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    /**
     * Reuses DEFAULT_INDEX, so this page reports head progress 0, while the confirm and complete
     * pages report 2.
     */
    override val headProgress get() = DEFAULT_INDEX

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Change Email Progress Step 2")
    }

    override fun onTabWillBecomeSelected() {
        bindCurrentEmail()

        // FlowFragment also runs this hook on a page it has just made, before that page has a view.
        view?.findViewById<PinEntryView>(R.id.pinEditText)?.setPin("")
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = true
    }

    override fun onResume() {
        super.onResume()

        // Focus is requested in a runnable posted to the view's message queue, so it runs after
        // the current resume work rather than during it.
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.run {
            post {
                requestFocus()
            }
        }
    }
}
