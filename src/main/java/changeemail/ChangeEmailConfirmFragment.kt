/*
 * Confirm page of the change-email flow. It places the future and current addresses into localized
 * texts and gives its buttons ChangeEmailButtonListener instances, 0 for negative and 1 for
 * positive. While its view exists, it is registered as a dialog-dismiss listener. When an error
 * popup from that listener closes, both buttons, which the listener disabled, become tappable
 * again. The texts are bound again each time the tab is about to show, so details set after the
 * view was built still appear.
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
import app.ui.CustomTypefaceSpan
import app.ui.EmailValidator
import app.ui.appendText
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ChangeEmailConfirmFragment : ChangeEmailBaseFragment(), DialogDismissListener {

    companion object {
        private const val DEFAULT_INDEX = 0
    }

    /**
     * Both addresses must be known; if either is null, neither text is set. The future address is
     * colored black and the current one uses a bold font. Each is formatted with line-break hints
     * and replaces the "email address" placeholder.
     */
    private fun bindEmailTexts() {
        val currentEmail = changeEmailDetails?.currentEmail ?: return
        val futureEmail = changeEmailDetails?.futureEmail ?: return

        requireView().findViewById<TextView>(R.id.subtitleTextView)?.setTextKey("account_settings_change_email_confirm_subtitle",
                "email address" to SpannableStringBuilder()
                        .appendText(EmailValidator.toLineBreakHintsFormattedEmail(futureEmail), ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.black, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        )

        requireView().findViewById<TextView>(R.id.infoTextView)?.setTextKey("account_settings_change_email_confirm_info",
                "email address" to SpannableStringBuilder()
                        .appendText(EmailValidator.toLineBreakHintsFormattedEmail(currentEmail), CustomTypefaceSpan(ResourcesCompat.getFont(requireContext(), R.font.supercell_text_android_bd)!!), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        )
    }

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ) = inflater.inflate(R.layout.fragment_change_email_confirm_page, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered here and removed in onDestroyView, so the listener is held only while a view
        // exists for dialogDismissed to reach through requireView.
        mainActivity?.registerDialogDismissListener(this)
        bindEmailTexts()

        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).setOnClickListener(
                ChangeEmailButtonListener(this, DEFAULT_INDEX)
        )
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setOnClickListener(
                ChangeEmailButtonListener(this, DEFAULT_INDEX + 1)
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override val headProgress get() = 2

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Change Email Progress Step 5")
    }

    override fun onTabWillBecomeSelected() {
        // This hook can run before the view exists, so binding is skipped then and onViewCreated
        // does it instead.
        if (view != null) bindEmailTexts()
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = true
    }
}
