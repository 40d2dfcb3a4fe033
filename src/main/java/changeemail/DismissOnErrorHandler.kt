/*
 * Failure step for the PIN request: closes the dialog at once, then shows the error popup.
 */
package changeemail

import app.dialog2.getMainActivity

class DismissOnErrorHandler(
        private val dialog: ChangeEmailDialog
) : Function1<Exception, Unit> {

    override fun invoke(error: Exception) {
        dialog.dismiss()
        dialog.getMainActivity()
                ?.showErrorMessagePopup(error)
    }
}
