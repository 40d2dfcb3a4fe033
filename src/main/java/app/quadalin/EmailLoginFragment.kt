/*
 * Drives the email entry step of a young-player login flow. It keeps the trimmed email text and
 * its validity in step with the edit field, shows an animated checkmark and undims the OK button
 * when the address is valid. Taps on the remember row, the info button, cancel and OK all go to
 * RememberClickListener, with action ids 0 to 3. Those handlers disable both buttons before
 * acting. This fragment is registered as a dialog-dismiss listener between onViewCreated and
 * onDestroyView, and it re-enables the buttons once any dialog closes.
 */
package app.quadalin

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import app.animation.BezierInterpolators
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.FocusScrollListener
import app.dialog2.getMainActivity
import app.ui.EmailValidator
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton

class EmailLoginFragment: BaseLoginStepFragment(), DialogDismissListener {

    /**
     * RememberClickListener reads both fields on OK, so updateEmailState must refresh them
     * whenever the field changes.
     */
    var emailValid: Boolean = false
    var emailText: String = ""

    private fun updateEmailState() {
        // Trimming means surrounding spaces neither fail validation nor reach the login request.
        emailText = requireView().findViewById<EditText>(R.id.emailEditText).text.toString().trim()
        emailValid = EmailValidator.isValidEmailAddress(emailText)
        val validImageView = requireView().findViewById<ImageView>(R.id.validImageView)
        // The checkmark animates only on the hidden-to-valid transition, scaling from 0 to 1 over
        // 300 ms, so a checkmark that is already visible is not re-animated on each keystroke.
        if (validImageView.visibility == View.GONE && emailValid) {
            validImageView.scaleX = 0f
            validImageView.scaleY = 0f
            validImageView.animate()
                    .scaleX(1f)
                    .scaleY(1f)
                    .setDuration(300)
                    .setInterpolator(BezierInterpolators.bezierOvershootCheckmark)
                    .start()
        }
        validImageView.visibility = if (emailValid) View.VISIBLE else View.GONE
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setDimmed(!emailValid)
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(R.layout.fragment_young_player_login_enter_email_page, container, false)

    override fun onDestroyView() {
        super.onDestroyView()
        getMainActivity(this)?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMainActivity(this)?.registerDialogDismissListener(this)
        // The field is prefilled with the flow's stored email and validated at once, so the
        // checkmark and the OK dimming are correct before any typing.
        requireView().findViewById<EditText>(R.id.emailEditText).setText(email)
        updateEmailState()
        requireView().findViewById<EditText>(R.id.emailEditText).addTextChangedListener(object: TextWatcher {
            override fun afterTextChanged(s: Editable?) { updateEmailState() }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {  }
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) { }
        })
        requireView().findViewById<EditText>(R.id.emailEditText).onFocusChangeListener = FocusScrollListener(5, this)
        requireView().findViewById<LinearLayout>(R.id.rememberCheckBoxRow).setOnClickListener(RememberClickListener(this, DEFAULT_INDEX))
        requireView().findViewById<ImageButton>(R.id.rememberInfoButton).setOnClickListener(RememberClickListener(this, DEFAULT_INDEX + 1))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(RememberClickListener(this, DEFAULT_INDEX + 2))
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(RememberClickListener(this, DEFAULT_INDEX + 3))
    }

    override fun onTabSelectionChanged() {
        SupercellId.getSharedServices().analytics.trackView("Young Player Log In Progress Step 1")
        // When the flow has remember set but the checkbox is unchecked, a runnable is posted
        // against the checkbox to run 500 ms later.
        if (this.remember && !requireView().findViewById<Checkbox>(R.id.rememberCheckBox).isChecked) {
            requireView().findViewById<Checkbox>(R.id.rememberCheckBox).postDelayed(FlowActionRunnable(this, 0), 500)
        }
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
