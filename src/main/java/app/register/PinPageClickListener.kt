/*
 * Handles both pin-page buttons, with the action chosen by kind. Cancel clears the pending
 * registration and navigates back. Confirm sends the email and pin to createConfirm, whose result
 * goes to BindAccountSuccessHandler or PinErrorHandler.
 */
package app.register

import android.view.View
import app.dialog2.mainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_register_enter_pin_page.*

// kind 0 cancels the registration, any other kind confirms the entered pin
class PinPageClickListener(
    val owner: RegisterEnterPinFragment,
    val kind: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                // Both buttons are disabled first so a second tap cannot start another action; the
                // fragment re-enables them in dialogDismissed.
                owner.okButton.isEnabled = false
                owner.cancelButton.isEnabled = false
                SupercellId.clearPendingRegistration()
                owner.mainActivity?.backAction()
            }
            else -> {
                owner.okButton.isEnabled = false
                owner.cancelButton.isEnabled = false
                val email = owner.email
                val pin = owner.pinEditText.text.toString()

                // An incomplete pin shows a popup instead of calling the server, and the buttons
                // stay disabled until a dialog is dismissed.
                if (!owner.pinEditText.isPinComplete) {
                    owner.mainActivity?.showErrorMessagePopup("invalid_pin")
                }
                else {
                    SupercellId.sharedServices.ingameAccountApi.createConfirm(email, pin).subscribeUiWith(owner, BindAccountSuccessHandler, PinErrorHandler)
                }
            }
        }
    }
}
