/*
 * Drives the PIN entry step that follows email entry. It shows a subtitle naming the email, keeps
 * the OK button dimmed until the PIN entry is complete, and sends cancel and OK taps to
 * PinPageClickListener with action ids 0 and 1. As in the email step, the click handlers disable
 * both buttons and dialogDismissed re-enables them after an error popup closes. That depends on
 * the listener being registered in onViewCreated and dropped in onDestroyView.
 */
package app.quadalin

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
import app.dialog2.getMainActivity
import app.cache.setTextKey
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import changeemail.PostRunnable
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class PinLoginFragment: BaseLoginStepFragment(), DialogDismissListener {

    /**
     * Fills in the localized description by putting the email, formatted with line-break hints and
     * colored green, in place of the email address placeholder; with no email the subtitle is left
     * untouched.
     */
    private fun updateSubtitle() {
        val email = email
        if (email != null) {
            requireView().findViewById<TextView?>(R.id.subtitleTextView)?.setTextKey("young_player_log_in_pin_description_v2",
                    "email address" to SpannableStringBuilder().appendText(EmailValidator.toLineBreakHintsFormattedEmail(email),
                            ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.text_green, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
        }
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_young_player_login_enter_pin_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity(this)?.unregisterDialogDismissListener(this)
    }

    override fun onResume() {
        super.onResume()
        // The runnable is posted rather than called directly, so it runs on a later turn of the
        // view's message queue.
        requireView().findViewById<PinEntryView?>(R.id.pinEditText)?.post(PostRunnable(requireView().findViewById<PinEntryView?>(R.id.pinEditText)!!, 7))
    }

    override fun onTabWillBecomeSelected() {
        // Refreshing here picks up an email changed in the previous step, and setting the PIN to
        // empty stops an old entry from being submitted when the tab is shown again.
        updateSubtitle()
        requireView().findViewById<PinEntryView>(R.id.pinEditText)?.setPin("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMainActivity(this)?.registerDialogDismissListener(this)
        updateSubtitle()
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(PinPageClickListener(this, pageIndex))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(PinPageClickListener(this, pageIndex + 1))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setDimmed(!requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete)
        requireView().findViewById<PinEntryView>(R.id.pinEditText).setOnPinChangedListener { pinView, _ ->
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setDimmed(!pinView.isPinComplete)
        }
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Young Player Log In Progress Step 2")
    }

    companion object {
        const val pageIndex = 0
    }
}
