/*
 * Handles the two buttons of ChangeEmailDialog. No closes the dialog and reports a negative
 * decision; Yes asks the server to start PIN authentication for the current email and hands the
 * result to EmailSubmitCallback or DismissOnErrorHandler.
 */
package changeemail

import android.view.View
import app.dialog2.DialogButton
import app.ui.failUi
import app.ui.successUi
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_change_email_dialog.view.*

class ConfirmDialogClickListener(
        private val view: View,
        private val dialog: ChangeEmailDialog,
        private val email: String
) : View.OnClickListener {

    override fun onClick(v: View) {
        // The same listener serves both dialog buttons; the clicked button decides the action.
        when (v.id) {
            R.id.negative_button -> {
                SupercellId.sharedServices.analytics.trackEvent("Change Email Progress Step 1", "click", "No")
                // Disabling the pressed button blocks a second tap while the dialog animates out.
                view.negative_button.isEnabled = false
                dialog.onDecisionListener
                        ?.invoke(dialog, DialogButton.NEGATIVE, email, null)
                dialog.dismissWithAnimation()
            }
            R.id.positive_button -> {
                SupercellId.sharedServices.analytics.trackEvent("Change Email Progress Step 1", "click", "Yes")
                // The button stays disabled while the request runs, and both outcomes end by
                // closing the dialog.
                view.positive_button.isEnabled = false
                SupercellId.sharedServices.accountApi.emailChange
                        .startPinAuthenticationForCurrentEmail(email)
                        .successUi(EmailSubmitCallback(dialog, email)).failUi(DismissOnErrorHandler(dialog))
            }
        }
    }

}
