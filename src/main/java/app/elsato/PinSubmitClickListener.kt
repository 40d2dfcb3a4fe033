/*
 * Handles the e-mail PIN page's cancel and submit buttons and disables both buttons on any click.
 * Cancelling drops the pending modification and goes back. Submitting checks that the e-mail state
 * exists and that the PIN entry is complete. It then starts the PIN authentication and awaits it
 * together with the fragment's recovery codes. The resulting pair goes to ProtectionStepAdvancer,
 * or to ProtectionErrorHandler on failure.
 */
package app.elsato

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

// Mode 0 cancels the flow; any other mode submits the e-mail PIN.
class PinSubmitClickListener(val fragment: EnableProtectionEmailPinFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                val zeroValue = EnableProtectionEmailPinFragment.DEFAULT_VALUE
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).setEnabled(false)
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).setEnabled(false)

                SupercellId.clearPendingElsaToModification()

                fragment.getMainActivity()?.backAction()
            }
            else -> {
                val zeroValue = EnableProtectionEmailPinFragment.DEFAULT_VALUE
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false

                val emailState = fragment.details?.emailState
                // The PIN text is read before validation, but it is sent only once isPinComplete
                // holds.
                val pin = fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()

                // Checks run in order: missing e-mail state shows the generic error before an
                // incomplete PIN is reported as invalid_pin. In either case no request is made and
                // the buttons stay disabled.
                if (emailState == null) {
                    fragment.getMainActivity()?.showErrorMessagePopup("generic")
                } else if (!fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete) {
                    fragment.getMainActivity()?.showErrorMessagePopup("invalid_pin")
                } else {
                    val pinAuthenticationDeferred = SupercellId.sharedServices.accountApi.enableElsaTo
                        .completePinAuthenticationForEmail(emailState, pin)

                    // Both Deferreds must succeed before the pair reaches ProtectionStepAdvancer.
                    val recoveryCodesDeferred = fragment.recoveryCodesLazy.value

                    // Waits for both the PIN authentication and the recovery codes
                    GlobalScope.async { Pair(pinAuthenticationDeferred.await(), recoveryCodesDeferred.await()) }
                        .subscribeUiWith(fragment, ProtectionStepAdvancer, ProtectionErrorHandler)
                }
            }
        }
    }
}
