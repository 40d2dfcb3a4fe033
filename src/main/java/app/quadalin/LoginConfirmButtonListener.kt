/*
 * Handles the two buttons of the young-player login confirmation step, with the path chosen by the
 * action code the fragment passes in: 0 means cancel and any other value means confirm. Both paths
 * first disable both buttons, and the fragment turns them back on in dialogDismissed. Cancel
 * clears the pending login and goes back. Confirm sends the fragment's email, pin and forced-login
 * flag, and the kind of token returned decides whether the account is bound and the flow advanced,
 * or loaded and the UI dismissed.
 */
package app.quadalin

import android.view.View
import app.dialog2.mainActivity
import app.profile2.ScidToken
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class LoginConfirmButtonListener(private val fragment: YoungPlayerLoginConfirmFragment, private val action: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                SupercellId.clearPendingLogin()
                fragment.mainActivity?.backAction()
            }
            else -> {
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                // A failure of the confirm request or of the bind request shows an error popup,
                // and the buttons stay disabled until a dialog dismissal re-enables them.
                SupercellId.sharedServices.ingameAccountApi.loginConfirm(fragment.email, fragment.pin, fragment.forcedLogin).subscribeUiWith(fragment, { scidToken ->
                    when (scidToken) {
                        is ScidToken.BoundScidToken -> SupercellId.bindAccount(scidToken.bindToken, scidToken.scid, fragment.email, fragment.remember).subscribeUiWith(fragment, { _ ->
                            fragment.loginFlowFragment?.moveToNext()
                        }, { error ->
                            fragment.mainActivity?.showErrorMessagePopup(error)
                        })
                        is ScidToken.UnboundScidToken -> {
                            // An unbound token needs no bind call. The account is loaded directly
                            // with the remember flag, and the UI is dismissed instead of moving to
                            // the next step.
                            SupercellId.loadAccount(fragment.email, scidToken.scid, fragment.remember)
                            SupercellId.dismiss()
                        }
                    }
                }, { error ->
                    fragment.mainActivity?.showErrorMessagePopup(error)
                })
            }
        }
    }
}
