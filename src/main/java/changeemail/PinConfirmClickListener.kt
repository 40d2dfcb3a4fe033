/*
 * Handles the buttons of FutureEmailPinFragment. Cancel drops the pending change and goes back;
 * confirm sends the typed PIN with the saved future-email state to complete authentication. The
 * views are looked up by id on each click rather than held.
 */
package changeemail

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class PinConfirmClickListener(
        private val fragment: FutureEmailPinFragment
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.negative_button -> {
                // Both buttons are disabled first, so another tap can't start the action again
                // while it runs.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
                SupercellId.clearPendingEmailChange()
                fragment.getMainActivity()?.backAction()
            }
            R.id.positive_button -> {
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
                // This state is stored by ChangeEmailDetailsUpdater in the earlier step; without
                // it the PIN can't be sent, and a generic error is shown instead.
                val futureEmailState = fragment.changeEmailDetails?.futureEmailState
                // The PIN text is read before validation but only used once both checks pass.
                val pin = fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()
                if (futureEmailState == null) {
                    fragment.getMainActivity()?.showErrorMessagePopup("generic")
                } else if (!fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete) {
                    fragment.getMainActivity()?.showErrorMessagePopup("invalid_pin")
                } else {
                    // The request is made only with a saved state and a complete PIN.
                    // FutureEmailPinSuccessHandler keeps the token and moves on; EmailChangeErrorHandler shows failures.
                    SupercellId.sharedServices.accountApi.emailChange
                            .completePinAuthenticationForFutureEmail(futureEmailState, pin)
                            .subscribeUiWith(fragment, FutureEmailPinSuccessHandler, EmailChangeErrorHandler)
                }
            }
        }
    }

}
