/*
 * Error callback for account binding that shows the error as a main-activity popup.
 */
package app.register

import app.dialog2.mainActivity

object FlowErrorHandler : (RegisterEnterPinFragment, Exception) -> Unit {
    override fun invoke(owner: RegisterEnterPinFragment, err: Exception) {
        owner.mainActivity?.showErrorMessagePopup(err)
    }
}
