/*
 * Handles the PIN page's buttons. Mode 0 cancels by clearing the pending login and going back, and
 * any other mode submits. Both paths first disable OK and Cancel, and the page's dialog dismissal
 * handler turns them back on.
 */
package login

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_login_enter_pin_page.view.*

internal class PageClickListener(private val page: EnterPinPage, private val mode: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (mode) {
            0 -> {
                page.requireView().okButton.isEnabled = false
                page.requireView().cancelButton.isEnabled = false

                SupercellId.clearPendingLogin()

                page.getMainActivity()?.backAction()
            }
            else -> {
                page.requireView().okButton.isEnabled = false
                page.requireView().cancelButton.isEnabled = false

                val email = page.email
                val pin = page.requireView().pinEditText.text.toString()

                // An incomplete PIN shows an error popup without sending a request.
                if (!page.requireView().pinEditText.isPinComplete) {
                    val mainActivity = page.getMainActivity()
                    mainActivity?.showErrorMessagePopup("invalid_pin")
                    return
                }

                // The email, PIN and forced flag go to the validation call. Its result reaches the
                // page through PinLoginSuccessHandler or LoginErrorHandler.
                SupercellId.sharedServices.ingameAccountApi
                    .loginValidate(email, pin, page.forcedLogin)
                    .subscribeUiWith(
                        page,
                        PinLoginSuccessHandler(pin),
                        LoginErrorHandler
                    )
            }
        }
    }
}
