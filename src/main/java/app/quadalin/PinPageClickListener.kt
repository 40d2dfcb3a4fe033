/*
 * Handles the PIN step's buttons: action 0 cancels the pending login and goes back, while any
 * other id validates the entered PIN with the server and then either advances the flow or shows an
 * error.
 */
package app.quadalin

import android.view.View
import app.dialog2.getMainActivity
import app.ui.failUi
import app.ui.successUi
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference

class PinPageClickListener(@JvmField val owner: PinLoginFragment, @JvmField val actionId: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (actionId) {
            PinLoginFragment.pageIndex -> {
                // The buttons stay disabled until the owner's dialogDismissed re-enables them,
                // which blocks double submits while a request or popup is pending.
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                SupercellId.clearPendingLogin()
                getMainActivity(owner)?.backAction()
            }
            else -> {
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                val email = owner.email
                val pin = owner.requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()
                // An incomplete PIN is rejected locally without a request.
                if (!owner.requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete) {
                    getMainActivity(owner)?.showErrorMessagePopup("invalid_pin")
                } else {
                    // The callbacks hold only a weak reference, so a fragment destroyed before the
                    // reply is neither kept alive nor touched.
                    val ownerWeak = WeakReference(owner)
                    SupercellId.getSharedServices().ingameAccountApi.loginValidate(email, pin, owner.forcedLogin).successUi({ result ->
                        ownerWeak.get()?.let {
                            it.pin = pin
                            it.bound = result.isBound
                            it.system = result.system
                            SupercellId.clearPendingLogin()
                            // An unbound account is accepted only when the configuration already
                            // holds a game account token; otherwise the flow stops with an error.
                            if (!it.bound && !SupercellId.getSharedServices().configuration.hasGameAccountToken) {
                                getMainActivity(it)?.showErrorMessagePopup("binding_not_found")
                            } else {
                                it.loginFlowFragment?.moveToNext()
                            }
                        }
                    }).failUi({ throwable ->
                        ownerWeak.get()?.let { getMainActivity(it)?.showErrorMessagePopup(throwable) }
                    })
                }
            }
        }
    }
}
