/*
 * Handles clicks on the two buttons of the login confirmation page, and the mode value picks the
 * path: 0 clears the pending login and goes back, and any other value sends the confirmation
 * request with the fragment's email, pin and forcedLogin. Both paths first disable OK and Cancel,
 * which LoginConfirmFragment turns back on in dialogDismissed.
 */
package login

import android.view.View
import app.dialog2.mainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class ConfirmClickListener(
        private val fragment: LoginConfirmFragment,
        private val mode: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (mode) {
            0 -> { // Cancel
                // Both buttons are disabled before acting so that a second tap cannot start
                // another cancel or confirm while the first is running.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

                // Clear pending state.
                SupercellId.clearPendingLogin()

                // Finish.
                fragment.mainActivity?.backAction()
            }
            else -> { // OK.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

                // A ScidToken result goes to HandleBindResultAction, and an exception goes to
                // ShowConfirmErrorPopupAction, both called with this fragment.
                SupercellId.getSharedServices().ingameAccountApi.loginConfirm(
                    fragment.email,
                    fragment.pin,
                    fragment.forcedLogin,
                ).subscribeUiWith(fragment, success = HandleBindResultAction, fail = ShowConfirmErrorPopupAction)
            }
        }
    }
}
