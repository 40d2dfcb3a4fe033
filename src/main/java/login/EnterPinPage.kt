/*
 * PIN step of the login flow. Each time the tab is about to be selected, the subtitle is rebuilt
 * with the flow's email in green and the PIN is cleared. OK stays dimmed until the PIN is
 * complete, and both buttons go to PageClickListener. The page listens for the main activity's
 * dialog dismissals only while its view exists.
 */
package login

import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import changeemail.PostRunnable
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.PinEntryView
import kotlinx.android.synthetic.main.fragment_login_enter_pin_page.view.*
import app.cache.setTextKey

internal class EnterPinPage : LoginPageFragment(), DialogDismissListener {
    override fun onTabWillBecomeSelected() {
        updateSubtitle()
        // Clearing here means a PIN from an earlier visit is never shown when the tab returns.
        requireView().pinEditText?.setPin("")
    }

    override fun onResume() {
        super.onResume()
        requireView().pinEditText?.let { it.post(PostRunnable(it, 5)) }
    }

    private fun updateSubtitle() {
        val email = this.email ?: return
        val hintEmail = EmailValidator.toLineBreakHintsFormattedEmail(email)
        val missionText = SpannableStringBuilder()
        // The email is formatted with line-break hints and then colored. SPAN_EXCLUSIVE_EXCLUSIVE
        // keeps text added at its edges uncolored.
        missionText.appendText(
            hintEmail,
                ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.text_green, null)),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        // The colored text fills the "email address" placeholder of the localized key.
        requireView().subtitleTextView?.setTextKey("log_in_pin_description", "email address" to missionText)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_enter_pin_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainActivity: MainActivity? = getMainActivity()
        mainActivity?.registerDialogDismissListener(this)

        updateSubtitle()

        requireView().cancelButton.setOnClickListener(PageClickListener(this, 0))
        requireView().okButton.setOnClickListener(PageClickListener(this, 1))
        // Sets the initial dimming before any change arrives. The layout must contain pinEditText,
        // or the !! throws.
        requireView().okButton.setDimmed(!requireView().pinEditText!!.isPinComplete)
        // Only completeness matters, so the changed text is ignored.
        val onPinChangedListener: (PinEntryView, CharSequence) -> Unit = { pinEntryView, _ ->
            requireView().okButton.setDimmed(!pinEntryView.isPinComplete)
        }
        requireView().pinEditText.setOnPinChangedListener(onPinChangedListener)
    }

    /**
     * Any reported dismissal re-enables both buttons, which PageClickListener disables on every
     * tap.
     */
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().okButton.isEnabled = true
        requireView().cancelButton.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val mainActivity: MainActivity? = getMainActivity()
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Log In Progress Step 2")
    }
}
