/*
 * Page where the user types the new email address. A text watcher re-validates the trimmed input
 * on every edit, which keeps email and emailValid current, shows a checkmark and dims the confirm
 * button while the address is invalid. FutureEmailClickListener reads those two fields when a
 * button is pressed. While its view exists, the page is registered for dialog-dismissal callbacks,
 * so the buttons that listener disables come back on whenever a dismissed dialog is reported.
 */
package changeemail

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.animation.bezierOvershootCheckmark
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.FocusScrollListener
import app.dialog2.getMainActivity
import app.ui.EmailValidator
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_change_email_enter_future_email_page.*

class EnterFutureEmailPage : ChangeEmailBaseFragment(), DialogDismissListener {

    var emailValid: Boolean = false
    var email: String = ""

    fun updateEmailState() {
        // The synthetic view is null before the view is created and after it is destroyed, so in
        // those cases there is nothing to read.
        if (emailEditText == null) {
            return
        }
        email = emailEditText.text.toString().trim()
        emailValid = EmailValidator.isValidEmailAddress(email)
        // Pops the checkmark in when the address turns valid.
        if (View.GONE == validImageView.visibility && emailValid) {
            validImageView.scaleX = 0.0f
            validImageView.scaleY = 0.0f
            validImageView.animate()
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(300L)
                    .setInterpolator(bezierOvershootCheckmark)
                    .start()
        }

        validImageView.visibility = if (emailValid) View.VISIBLE else View.GONE
        // Dimming does not stop clicks, so the click listener repeats the empty and validity
        // checks.
        positive_button.setDimmed(!emailValid)
    }

    override fun dialogDismissed(dialog: FadingDialogFragment) {
        positive_button.isEnabled = true
        negative_button.isEnabled = true
    }

    override val headProgress: Int?
        get() = 1

    override fun onCreateView(inflater: LayoutInflater,
                              container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_change_email_enter_future_email_page, container,
                false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with the registration in onViewCreated, so callbacks never reach a page whose
        // views are gone.
        getMainActivity()?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        getMainActivity()?.registerDialogDismissListener(this)
        emailEditText.setText(changeEmailDetails?.futureEmail)
        // Computes the state for the prefilled text before the watcher exists, so the checkmark
        // and button match it from the start.
        updateEmailState()
        emailEditText.addTextChangedListener(object : TextWatcher {

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                updateEmailState()
            }
        })
        emailEditText.onFocusChangeListener = FocusScrollListener(1, this)
        negative_button.setOnClickListener(FutureEmailClickListener(this))
        positive_button.setOnClickListener(FutureEmailClickListener(this))
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Change Email Progress Step 3")
    }
}
