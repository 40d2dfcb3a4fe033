/*
 * Shows the recovery codes page. It renders the codes from details as a bulleted list and wires
 * the copy button, checkbox row, info button, negative button and positive button to
 * ActionClickListener modes 0 to 4. The positive button is dimmed while the codes-saved checkbox
 * is unticked, and this is rechecked on every checkbox change. Like the confirmation page, it
 * listens for dialog dismissals between view creation and destruction and re-enables both buttons
 * on each one.
 */
package app.elsato

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.getMainActivity
import app.ui.appendText
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton

class RecoveryCodesFragment : EnableProtectionBaseFragment(), DialogDismissListener {
    /**
     * Progress value 0, below the 2 used by the confirmation and completion pages.
     */
    override val headProgress: Int? = 0

    companion object {
        const val stepIndex = 0
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_enable_account_protection_recovery_codes_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        getMainActivity()?.registerDialogDismissListener(this)

        populateCodesLabel()

        requireView().findViewById<Button>(R.id.copy_to_clipboard_button).setOnClickListener(ActionClickListener(this, 0))
        requireView().findViewById<LinearLayout>(R.id.codesSavedCheckBoxRow).setOnClickListener(ActionClickListener(this, 1))

        requireView().findViewById<Checkbox>(R.id.codesSavedCheckBox).setOnCheckedChangeListener { _ ->
            requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setDimmed(!requireView().findViewById<Checkbox>(R.id.codesSavedCheckBox).isChecked)
        }

        requireView().findViewById<ImageButton>(R.id.codesSavedInfoButton).setOnClickListener(ActionClickListener(this, 2))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).setOnClickListener(ActionClickListener(this, 3))

        // The listener above reacts only to later changes, so the starting dim state is set here
        // from the current check state.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setDimmed(!requireView().findViewById<Checkbox>(R.id.codesSavedCheckBox).isChecked)
        // Moves on only with the box ticked.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setOnClickListener(ActionClickListener(this, 4))
    }

    override fun onTabWillBecomeSelected() {
        // Rebuilds the label before the tab shows, so it reflects details as they are at that
        // moment.
        populateCodesLabel()
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Enable Account Protection Progress Step 2")

        // A popup keyed enable_account_protection_recovery_codes is shown through the error-popup
        // call on every selection change.
        getMainActivity()?.showErrorMessagePopup("enable_account_protection_recovery_codes")
    }

    fun populateCodesLabel() {
        // Returns without changes when the fragment has no context or the codes label is not
        // found.
        if (context == null) return
        val codesLabel = requireView().findViewById<TextView>(R.id.codes_label) ?: return

        // One bulleted line per code, with the code split into groups of four characters
        val codesText = details?.recoveryCodes?.foldIndexed(SpannableStringBuilder()) { index, acc, code ->
            if (index > 0) {
                // The separator goes before every code except the first, so there is no trailing
                // newline.
                acc.append("\n")
            }

            // Only the bullet gets the gray span. For example, code ABCDEFGHIJ renders as a
            // bullet, two spaces, then "ABCD EFGH IJ".
            acc.appendText("•", ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.gray60, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                .append("  ")
                .append(code.chunked(4).joinToString(" "))
        }

        // When details or the codes are null, codesText is null and the label is cleared.
        codesLabel.text = codesText
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        // Turns both buttons back on whenever any dialog closes, whichever dialog it was.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = true
    }
}
