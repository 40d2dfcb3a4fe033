/*
 * Function object that shows a login-confirm error as a popup, doing nothing when no main activity
 * is available.
 */
package loginflow

import app.dialog2.mainActivity

internal object TokenLoginErrorHandler : (LoginConfirmFragment, Exception) -> Unit {
  override fun invoke(fragment: LoginConfirmFragment, error: Exception) {
    fragment.mainActivity?.showErrorMessagePopup(error)
  }
}
