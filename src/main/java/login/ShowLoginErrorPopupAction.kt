/*
 * Failure handler for the email login request that shows the exception in an error popup on the
 * page's main activity.
 */
package login

import app.dialog2.mainActivity

internal object ShowLoginErrorPopupAction : (EnterEmailPage, Exception) -> Unit {

    override fun invoke(page: EnterEmailPage, error: Exception) {
        page.mainActivity?.showErrorMessagePopup(error)
    }
}
