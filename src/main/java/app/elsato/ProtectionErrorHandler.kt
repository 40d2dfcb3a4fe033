/*
 * Shared error handler for protection steps: it shows the error popup, and on an expired-enable
 * error it clears the pending change and goes back.
 */
package app.elsato

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

val ProtectionErrorHandler: EnableProtectionBaseFragment.(Exception) -> Unit = {
    getMainActivity(this)?.showErrorMessagePopup(it)
    if (it is ApiException && it.error == "enable_account_protection_expired") {
        SupercellId.clearPendingElsaToModification()
        getMainActivity(this)?.backAction()
    }
}
