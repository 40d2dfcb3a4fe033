/*
 * Email step of the login flow. The field starts from the flow's shared email and is re-validated
 * after every edit. Each validation trims the text, stores it with the validator's verdict, shows
 * or hides the check mark and dims OK while the address is invalid. The page is registered with
 * the main activity for dialog dismissals only while its view exists, and each dismissal
 * re-enables OK and Cancel. The four controls hand their taps to LoginClickListener instances with
 * distinct modes.
 */
package login

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.animation.BezierInterpolators
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.FocusScrollListener
import app.dialog2.getMainActivity
import app.ui.EmailValidator
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import kotlinx.android.synthetic.main.fragment_login_enter_email_page.view.*

internal class EnterEmailPage : LoginPageFragment(), DialogDismissListener {
    // Trimmed field text from the last validation, read from outside through emailInput.
    private var enteredEmail = ""
    internal var emailValid = false
        private set
    val emailInput: String get() = enteredEmail

    private fun validateEmail() {
        // Returns early while the view or field is absent.
        if (view?.emailEditText == null) return

        // Leading and trailing spaces are removed before the text is both stored and checked.
        enteredEmail = requireView().emailEditText.text.toString().trim()
        emailValid = EmailValidator.isValidEmailAddress(enteredEmail)

        val oldVisibility = requireView().validImageView.visibility
        // Animates only on the change from hidden to shown: the mark starts at scale 0 and grows
        // to 1 over 300 ms with an overshoot, so further valid keystrokes leave it still.
        if (oldVisibility == View.GONE && emailValid) {
            requireView().validImageView.scaleX = 0.0f
            requireView().validImageView.scaleY = 0.0f
            requireView().validImageView.animate().scaleX(1.0f).scaleY(1.0f).setDuration(300).setInterpolator(BezierInterpolators.bezierOvershootCheckmark).start()
        }

        // GONE is also the state the animation check above looks for.
        requireView().validImageView.visibility = if (emailValid) View.VISIBLE else View.GONE

        val okButton = requireView().okButton
        okButton.setDimmed(!emailValid)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_login_enter_email_page, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mainActivity: MainActivity? = getMainActivity()
        mainActivity?.registerDialogDismissListener(this)

        requireView().emailEditText.setText(email)

        // Runs once before the watcher is attached, so the check mark and OK state match the
        // prefilled text.
        validateEmail()

        val emailEditTextWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun afterTextChanged(editable: Editable?) {
                validateEmail()
            }
        }
        requireView().emailEditText.addTextChangedListener(emailEditTextWatcher)

        val emailFocusScrollListener = FocusScrollListener(3, this)
        requireView().emailEditText.onFocusChangeListener = emailFocusScrollListener

        requireView().rememberCheckBoxRow.setOnClickListener(LoginClickListener(this, 0))
        requireView().rememberInfoButton.setOnClickListener(LoginClickListener(this, 1))
        requireView().cancelButton.setOnClickListener(LoginClickListener(this, 2))
        requireView().okButton.setOnClickListener(LoginClickListener(this, 3))
    }

    // The dialog argument is ignored, so any dismissal the activity reports re-enables both
    // buttons.
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().okButton.isEnabled = true
        requireView().cancelButton.isEnabled = true
    }

    override fun onDestroyView() {
        super.onDestroyView()
        val mainActivity: MainActivity? = getMainActivity()
        // Paired with the registration in onViewCreated. Without it the activity could call
        // dialogDismissed after the view is gone, where requireView throws.
        mainActivity?.unregisterDialogDismissListener(this)
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Log In Progress Step 1")

        // If the flow already has remember set but the box is unchecked, the flag is written again
        // through setRemember 500 ms later. The box itself is not touched here.
        if (remember && !requireView().rememberCheckBox.isChecked()) {
            requireView().rememberCheckBox.postDelayed({ this@EnterEmailPage.setRemember(true) }, 500L)
        }
    }
}
