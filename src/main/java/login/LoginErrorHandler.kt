/*
 * Shows a failed PIN login's exception in the main activity's error popup, when an activity is
 * found.
 */
package login

import app.dialog2.getMainActivity

internal object LoginErrorHandler : (EnterPinPage, Exception) -> Unit {
    override fun invoke(subscribeUiWith: EnterPinPage, exception: Exception) {
        subscribeUiWith.getMainActivity()?.showErrorMessagePopup(exception)
    }
}
