/*
 * Error handler for the phone PIN request: it always shows the error popup, and when the API
 * reports enable_account_protection_expired it also clears the pending modification and navigates
 * back.
 */
package app.elsato

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

object EnableProtectionErrorHandler : (EnterPhoneFragment, Exception) -> Unit {
    override fun invoke(fragment: EnterPhoneFragment, error: Exception) {
        fragment.getMainActivity()?.showErrorMessagePopup(error)
        if (error is ApiException && error.error == "enable_account_protection_expired") {
            SupercellId.clearPendingElsaToModification()
            fragment.getMainActivity()?.backAction()
        }
    }
}
