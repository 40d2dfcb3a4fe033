/*
 * Handles both buttons on the PIN page, disabling both before acting. Cancel clears the pending
 * deactivation and goes back. Confirm checks in order that details carry an emailState and that
 * the PIN is complete. It then sends both to completePinAuthenticationForEmail, with
 * OnEmailEntered and OnPinError as handlers.
 */
package galrevo

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

// type 0 handles the negative (cancel) button, any other value the positive (confirm) button
class PinConfirmClickListener(owner: EnterEmailPinFragment, type: Int) : View.OnClickListener {
    /**
     * Supplies the buttons and the PIN field through its view, and emailState through details.
     */
    private val owner: EnterEmailPinFragment

    private val type: Int

    override fun onClick(view: View?) {
        when (this.type) {
            0 -> {
                val fragment = this.owner
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled =
                    false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled =
                    false
                SupercellId.clearPendingElsaToDeactivate()
                fragment.getMainActivity()?.backAction()
            }

            else -> {
                val fragment = this.owner
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled =
                    false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled =
                    false
                // The PIN text is read before the checks but is sent only when both pass.
                val emailState: String? = fragment.details?.emailState
                val pin = fragment.requireView()
                    .findViewById<PinEntryView>(R.id.pinEditText).text.toString()
                // Each early return leaves both buttons disabled; the fragment's dialogDismissed
                // is what re-enables them.
                if (emailState == null) {
                    fragment.getMainActivity()?.showErrorMessagePopup("generic")
                    return
                }
                // An incomplete PIN gets an invalid_pin popup instead of a request, even though
                // the button was only dimmed.
                if (!fragment.requireView().findViewById<PinEntryView>(
                        R.id.pinEditText
                    ).isPinComplete
                ) {
                    fragment.getMainActivity()?.showErrorMessagePopup("invalid_pin")
                    return
                }
                // On success OnEmailEntered stores the returned string as the token the confirm
                // page needs.
                SupercellId.sharedServices.accountApi
                    .galreVo
                    .completePinAuthenticationForEmail(emailState, pin)
                    .subscribeUiWith(
                        fragment,
                        OnEmailEntered,
                        OnPinError
                    )
            }
        }
    }

    init {
        this.owner = owner
        this.type = type
    }
}
