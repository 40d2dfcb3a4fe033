/*
 * Shows a failed future-email request as an error popup without leaving the page.
 */
package changeemail

import app.dialog2.getMainActivity

object FutureEmailErrorHandler : Function2<EnterFutureEmailPage, Exception, Unit> {

    override fun invoke(fragment: EnterFutureEmailPage, error: Exception) {
        fragment.getMainActivity()?.showErrorMessagePopup(error)
    }
}
