/*
 * First page of the deactivation flow, where the user enters the PIN sent by email. The subtitle
 * names the address from details, the PIN field is cleared each time the tab is about to be
 * selected, and the confirm button is dimmed until the PIN is complete. Clicks go to
 * PinConfirmClickListener. While its view exists the page listens for dialog dismissals, so the
 * buttons that listener disables are re-enabled.
 */
package galrevo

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
import app.ui.EmailValidator
import app.ui.appendText
import app.ui.setDimmed
import changeemail.PostRunnable
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.ViewBindings
import app.cache.setTextKey

class EnterEmailPinFragment : GalreVoBaseFragment(), DialogDismissListener {
    /**
     * Puts the email, formatted with line-break hints and coloured black, into the description's
     * email placeholder. It returns early when details, the email or the subtitle view is missing,
     * so calling it before details arrive leaves the text unchanged.
     */
    private fun updateEmailSubtitle() {
        val email: String = this.details?.email ?: return
        val textView = requireView().findViewById<TextView?>(R.id.subtitleTextView)
        if (textView == null) return
        textView.setTextKey(
            "disable_account_protection_enter_email_pin_description",
            "email address" to SpannableStringBuilder().appendText(
                EmailValidator.toLineBreakHintsFormattedEmail(email),
                ForegroundColorSpan(
                    ResourcesCompat.getColor(
                        this.resources,
                        R.color.black,
                        null
                    )
                ),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        )
    }

    /**
     * Re-enables the buttons that PinConfirmClickListener disabled, letting the user retry after
     * an error popup.
     */
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled =
            true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled =
            true
    }

    override val headProgress: Int?
        get() = 0

    override fun onCreateView(
        layoutInflater: LayoutInflater,
        viewGroup: ViewGroup?,
        bundle: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.fragment_deactivate_account_protection_enter_email_pin_page, viewGroup, false)
    }

    /**
     * Unregistering pairs with onViewCreated; otherwise a dismissal after the view is destroyed
     * would reach requireView and throw.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity()?.let { it.unregisterDialogDismissListener(this) }
    }

    override fun onResume() {
        super.onResume()
        // Posted rather than run directly, so it executes on a later pass of the UI thread queue
        // after resume finishes.
        val pinEntryView = requireView().findViewById<PinEntryView?>(R.id.pinEditText)
        pinEntryView?.post(PostRunnable(pinEntryView, 2))
    }

    /**
     * Clears any PIN left from an earlier visit and refreshes the subtitle, since details may have
     * changed after the view was created.
     */
    override fun onTabWillBecomeSelected() {
        updateEmailSubtitle()
        val pinEntryView = requireView().findViewById<PinEntryView?>(R.id.pinEditText)
        pinEntryView?.setPin("")
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        val mainActivity = getMainActivity()
        mainActivity?.let { it.registerDialogDismissListener(this) }
        updateEmailSubtitle()
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button)
            .setOnClickListener(
                PinConfirmClickListener(
                    this,
                    0
                )
            )
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)
            .setOnClickListener(
                PinConfirmClickListener(
                    this,
                    1
                )
            )
        val positiveButton =
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button)
        // The click listener checks isPinComplete again, so dimming is not the only guard.
        positiveButton.setDimmed(!requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete)
        // Keeps the dimmed state in step with every PIN edit.
        requireView().findViewById<PinEntryView>(R.id.pinEditText)
            .setOnPinChangedListener { pinEntryView: PinEntryView, _: CharSequence ->

                val button =
                    requireView()
                        .findViewById<WidthAdjustingMultilineButton>(
                            R.id.positive_button
                        )
                button.setDimmed(!pinEntryView.isPinComplete)
            }
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Deactivate Account Protection Progress Step 1")
    }
}
