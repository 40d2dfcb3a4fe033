/*
 * Handles the PIN page buttons: action 0 cancels the pending change and goes back, and any other
 * value submits the entered PIN with the phone state from details to complete phone
 * authentication. The result goes to PinVerifiedHandler or ProtectionErrorHandler.
 */
package app.elsato

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class PinEntryClickListener(
    val fragment: EnablePhonePinFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
                SupercellId.clearPendingElsaToModification()
                fragment.getMainActivity()?.backAction()
            }
            else -> {
                // Both buttons stay disabled on every submit path, including the two error popups.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
                val state = fragment.details?.phoneState

                val code = fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()

                // The missing phone state is checked before the PIN, so it yields "generic" even
                // when the PIN is complete; a partial PIN yields "invalid_pin".
                if (state == null) {
                    fragment.getMainActivity()?.showErrorMessagePopup("generic")
                } else if (!fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete) {
                    fragment.getMainActivity()?.showErrorMessagePopup("invalid_pin")
                } else {
                    SupercellId.getSharedServices().accountApi.enableElsaTo
                        .completePinAuthenticationForPhone(state, code)
                        .subscribeUiWith(fragment, PinVerifiedHandler, ProtectionErrorHandler)
                }
            }
        }
    }

}
