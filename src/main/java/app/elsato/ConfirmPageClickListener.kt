/*
 * Handles clicks on the confirmation page's two buttons. Both modes first disable the buttons, so
 * a second tap cannot start a second action. Cancelling drops the pending modification and goes
 * back. Confirming sends the three verification tokens and chains a profile fetch after them. The
 * result then goes to MoveToNextStepAction on success or to ShowErrorHandler on failure.
 */
package app.elsato

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import app.ui.then
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

// Mode 0 cancels the flow; any other mode confirms enabling account protection.
class ConfirmPageClickListener(val fragment: ConfirmFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val zeroValue = ConfirmFragment.zeroValue
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setEnabled(false)
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).setEnabled(false)

                SupercellId.clearPendingElsaToModification()

                fragment.getMainActivity()?.backAction()
            }
            else -> {
                val zeroValue = ConfirmFragment.zeroValue
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false

                val emailVerifyToken = fragment.details?.emailAuthenticationToken
                val phoneVerifyToken = fragment.details?.phoneAuthenticationToken
                val recoveryCodesToken = fragment.details?.recoveryCodesToken

                // If any one of the three tokens is missing, no request is sent. The buttons stay
                // disabled until a dialog dismissal re-enables them in ConfirmFragment.
                if (emailVerifyToken == null || phoneVerifyToken == null || recoveryCodesToken == null) {
                    fragment.getMainActivity()?.showErrorMessagePopup("generic")
                } else {
                    // FetchProfileFunction takes the Unit result of confirm and returns the
                    // profile Deferred, so the profile is requested after the confirm step.
                    SupercellId.sharedServices.accountApi.enableElsaTo
                        .confirm(emailVerifyToken, phoneVerifyToken, recoveryCodesToken)
                        .then(FetchProfileFunction)
                        .subscribeUiWith(fragment, MoveToNextStepAction, ShowErrorHandler)
                }
            }
        }
    }
}
