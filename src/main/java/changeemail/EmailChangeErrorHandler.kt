/*
 * Shows every email-change error; an expired change also clears the pending change and leaves the
 * page, while any other error keeps the user where they are.
 */
package changeemail

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

object EmailChangeErrorHandler : Function2<ChangeEmailPage, Exception, Unit> {

    override fun invoke(fragment: ChangeEmailPage, error: Exception) {
        fragment.getMainActivity()?.showErrorMessagePopup(error)
        if (error is ApiException && error.error == "change_email_expired") {
            SupercellId.clearPendingEmailChange()
            fragment.getMainActivity()?.backAction()
        }
    }
}
