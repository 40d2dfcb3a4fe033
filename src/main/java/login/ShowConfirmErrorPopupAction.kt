/*
 * Failure handler for the confirmation request that shows the exception as an error popup through
 * the fragment's main activity, if there is one.
 */
package login

import app.dialog2.mainActivity

internal object ShowConfirmErrorPopupAction : (LoginConfirmFragment, Exception) -> Unit {

    override fun invoke(fragment: LoginConfirmFragment, error: Exception) {
        fragment.mainActivity?.showErrorMessagePopup(error)
    }
}
