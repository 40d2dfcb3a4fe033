/*
 * Registration page where the user types an email twice and chooses whether to accept marketing.
 * Every text change runs validateInputs. It refreshes enteredEmail, emailValid and emailsMatch,
 * shows or hides two checkmarks, and dims OK. RegisterClickListener reads those fields when a
 * button is tapped. While its view exists, the fragment is registered as a dialog-dismiss
 * listener, so that buttons disabled on submit come back after a dialog closes. The terms and
 * privacy texts are filled in later through weakly held link actions.
 */
package app.register

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.animation.BezierInterpolators
import app.ui.EmailValidator
import app.ui.setDimmed
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.dialog2.DialogDismissListener
import app.dialog2.FadingDialogFragment
import app.dialog2.FragmentUtils
import java.lang.ref.WeakReference

class RegisterEnterEmailFragment : BaseRegisterPage(), DialogDismissListener {

    /**
     * Trimmed text of the email field; it stays empty until the first validateInputs call.
     */
    var enteredEmail = String()
    var emailValid = false
    /**
     * True when the trimmed confirm text equals enteredEmail, including when both are empty.
     */
    var emailsMatch = false

    /**
     * Uses requireView() throughout, so it may only run while the view exists.
     */
    fun validateInputs() {

        enteredEmail = requireView().findViewById<EditText>(R.id.emailEditText).text.toString().trim()
        emailValid = EmailValidator.isValidEmailAddress(enteredEmail)
        // The pop-in runs only on a change from hidden to valid: the mark is scaled to 0, then
        // grown to 1 over 300 ms. Typing into an address that is already valid does not restart
        // it.
        if (requireView().findViewById<ImageView>(R.id.validImageView).visibility == View.GONE && emailValid) {
            requireView().findViewById<ImageView>(R.id.validImageView).scaleX = 0f
            requireView().findViewById<ImageView>(R.id.validImageView).scaleY = 0f
            requireView().findViewById<ImageView>(R.id.validImageView).animate().scaleX(1f).scaleY(1f)
                .setDuration(300).setInterpolator(BezierInterpolators.bezierOvershootCheckmark)
                .start()
        }
        // Visibility is set after the check above, because that check reads the old visibility to
        // detect the change.
        requireView().findViewById<ImageView>(R.id.validImageView).visibility =
            if (emailValid) View.VISIBLE else View.GONE

        emailsMatch = requireView().findViewById<EditText>(R.id.confirmEditText).text.toString().trim() == enteredEmail
        // The confirm mark needs a valid email and a match; two matching invalid strings keep it
        // hidden.
        if (requireView().findViewById<ImageView>(R.id.confirmValidImageView).visibility == View.GONE && emailValid && emailsMatch) {
            requireView().findViewById<ImageView>(R.id.confirmValidImageView).scaleX = 0f
            requireView().findViewById<ImageView>(R.id.confirmValidImageView).scaleY = 0f
            requireView().findViewById<ImageView>(R.id.confirmValidImageView).animate().scaleX(1f)
                .scaleY(1f).setDuration(300)
                .setInterpolator(BezierInterpolators.bezierOvershootCheckmark).start()
        }
        requireView().findViewById<ImageView>(R.id.confirmValidImageView).visibility =
            if (emailValid && emailsMatch) View.VISIBLE else View.GONE
        // The dimming follows the same two flags that RegisterClickListener checks on submit.
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setDimmed(!emailValid || !emailsMatch)
    }

    /**
     * Re-enables the buttons that RegisterClickListener disables, whichever dialog was dismissed.
     */
    override fun dialogDismissed(dialog: FadingDialogFragment) {
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = true
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = true
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_register_enter_email_page, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Unregistering here stops later dismissals from calling requireView(), which would throw
        // once the view is gone.
        FragmentUtils.getMainActivity(this)?.unregisterDialogDismissListener(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        FragmentUtils.getMainActivity(this)?.registerDialogDismissListener(this)

        // setText runs before any watcher is attached and triggers no validation, so
        // validateInputs is called by hand.
        requireView().findViewById<EditText>(R.id.emailEditText).setText(email)
        validateInputs()

        requireView().findViewById<EditText>(R.id.emailEditText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                validateInputs()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        // Indices 0 and 1 tell the email and confirm fields apart for ScrollOnFocusListener.
        requireView().findViewById<EditText>(R.id.emailEditText).onFocusChangeListener =
            ScrollOnFocusListener(
                this,
                0
            )
        requireView().findViewById<EditText>(R.id.confirmEditText).onFocusChangeListener =
            ScrollOnFocusListener(
                this,
                1
            )
        requireView().findViewById<EditText>(R.id.confirmEditText).addTextChangedListener(object :
            TextWatcher {
            override fun afterTextChanged(s: Editable) {
                validateInputs()
            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            }
        })
        requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).isChecked =
            acceptMarketing
        // Codes 0, 1 and 2 choose the toggle, cancel and submit branches of RegisterClickListener;
        // 2 falls into its else branch.
        requireView().findViewById<LinearLayout>(R.id.acceptMarketingCheckBoxRow).setOnClickListener(
            RegisterClickListener(
                this,
                0
            )
        )
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).setOnClickListener(
            RegisterClickListener(
                this,
                1
            )
        )
        requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setOnClickListener(
            RegisterClickListener(
                this,
                2
            )
        )
        // LinkMovementMethod makes the URLSpans added later by the link actions respond to taps.
        requireView().findViewById<TextView>(R.id.termsTextView).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.termsTextView).setLinksClickable(true)
        requireView().findViewById<TextView>(R.id.privacyTextView).movementMethod =
            LinkMovementMethod.getInstance()
        requireView().findViewById<TextView>(R.id.privacyTextView).setLinksClickable(true)

        // The callbacks hold only a weak reference, so a pending asset lookup does not keep the
        // fragment alive.
        val weakReference = WeakReference(this)

        val s = SupercellId.sharedServices
        // A null URL skips the let, and the text stays as it is.
        s.localAssets.getString("register_terms_url") { it?.let(TermsLinkAction(weakReference)) }
        s.localAssets.getString("register_privacy_url") { it?.let(PrivacyLinkAction(weakReference)) }
    }

    override fun onTabSelectionChanged() {
        SupercellId.sharedServices.analytics.trackView("Register Progress Step 1")
    }

    companion object {
        const val DEFAULT_REQUEST_CODE = 0
    }
}
