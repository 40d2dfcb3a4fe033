/*
 * Confirmation popup that shows the current email address and asks whether to change it.
 * newInstance puts the address in the arguments, and onViewCreated reads it back to fill the
 * title, attach a ConfirmDialogClickListener to each button and spring the card into view. The
 * caller learns the outcome through onDecisionListener, which those listeners and their callbacks
 * invoke before the dialog closes.
 */
package changeemail

import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.res.ResourcesCompat
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.SpringAnimation
import app.dialog2.DialogButton
import app.dialog2.FadingDialogFragment
import app.cache.setTextKey
import app.ui.EmailValidator
import app.ui.appendText
import com.teltarix.web.ActionClickListener
import com.sellerex.id.R
import kotlinx.android.synthetic.main.fragment_change_email_dialog.view.*

class ChangeEmailDialog : FadingDialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.fragment_change_email_dialog, container, false)
    }

    // Called with the pressed button and the current email; for the positive button the last
    // argument is the string returned by the PIN request, and for the negative button it is null.
    var onDecisionListener: ((dialog: ChangeEmailDialog, result: DialogButton,
                             emailForm: String, future: String?) -> Unit)? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.setOnClickListener(ActionClickListener(this, 11))
        val email = arguments?.getString(EMAIL_KEY)
        // Without the argument, which only newInstance sets, the title stays unfilled, the buttons
        // get no listeners and no animation runs.
        if (email != null) {
            // Fills the title's "email address" placeholder with the address, formatted with
            // line-break hints and coloured gray40.
            view.title.setTextKey("account_settings_change_email_popup_title", "email address" to SpannableStringBuilder().appendText(EmailValidator.toLineBreakHintsFormattedEmail(email), ForegroundColorSpan(ResourcesCompat.getColor(resources, R.color.gray40, null)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
            view.negative_button.setOnClickListener(ConfirmDialogClickListener(view,
                    this, email))
            view.positive_button.setOnClickListener(ConfirmDialogClickListener(view,
                    this, email))
            // Springs the dialog up from 80% scale.
            val container = view.dialog_container
            container.scaleX = 0.8f
            container.scaleY = 0.8f
            val x = SpringAnimation(container, DynamicAnimation.SCALE_X, 1f)
            // A damping ratio below 1 lets the scale overshoot 1 and then settle, giving a bounce;
            // both axes use the same spring so they stay in step.
            x.spring.dampingRatio = 0.3f
            x.spring.stiffness = 400f
            x.start()
            val y = SpringAnimation(container, DynamicAnimation.SCALE_Y, 1f)
            y.spring.dampingRatio = 0.3f
            y.spring.stiffness = 400f
            y.start()
        }

    }

    companion object {

        @JvmStatic
        fun newInstance(email: String): ChangeEmailDialog {
            val fragment = ChangeEmailDialog()
            val args = Bundle()
            args.putString(EMAIL_KEY, email)
            fragment.arguments = args
            return fragment
        }

        private const val EMAIL_KEY = "currentEmailKey"
    }
}
