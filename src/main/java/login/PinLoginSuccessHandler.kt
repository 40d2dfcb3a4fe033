/*
 * On a successful PIN login, stores the PIN, bound flag and connected system in the flow, then
 * clears the pending login and advances the flow.
 */
package login

import app.profile2.IdLoginValidateResponse
import com.sellerex.id.SupercellId

internal class PinLoginSuccessHandler(private val pin: String) : (EnterPinPage, IdLoginValidateResponse) -> Unit {
    override fun invoke(subscribeUiWith: EnterPinPage, it: IdLoginValidateResponse) {
        subscribeUiWith.pin = pin
        subscribeUiWith.bound = it.isBound
        subscribeUiWith.system = it.system
        SupercellId.clearPendingLogin()

        subscribeUiWith.loginFlowFragment?.moveToNext()
    }
}
