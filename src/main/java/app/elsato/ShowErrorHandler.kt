/*
 * Failure callback: always shows the error popup. Only for the enable_account_protection_expired
 * API error does it also clear the pending modification and go back.
 */
package app.elsato

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

object ShowErrorHandler : (ConfirmFragment, Exception) -> Unit {
    override fun invoke(fragment: ConfirmFragment, error: Exception) {
        fragment.getMainActivity()?.showErrorMessagePopup(error)
        if (error is ApiException && error.error == "enable_account_protection_expired") {
            SupercellId.clearPendingElsaToModification()

            fragment.getMainActivity()?.backAction()
        }
    }
}
