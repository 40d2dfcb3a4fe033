/*
 * Failure handler for account binding that shows the exception in an error popup through the main
 * activity.
 */
package login

import app.dialog2.mainActivity

internal object ShowErrorPopupAction : (LoginConfirmFragment, Exception) -> Unit {

    override fun invoke(fragment: LoginConfirmFragment, error: Exception) {
        fragment.mainActivity?.showErrorMessagePopup(error)
    }
}
