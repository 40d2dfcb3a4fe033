/*
 * Error callback for pin confirmation that shows the error as a main-activity popup.
 */
package app.register

import app.dialog2.mainActivity

object PinErrorHandler : (RegisterEnterPinFragment, Exception) -> Unit {
    override fun invoke(owner: RegisterEnterPinFragment, err: Exception) {
        owner.mainActivity?.showErrorMessagePopup(err)
    }
}
