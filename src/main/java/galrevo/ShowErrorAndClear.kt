/*
 * Failure handler for the confirm request: shows the error popup, and for the expired error code
 * also clears the pending deactivation and goes back.
 */
package galrevo

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

object ShowErrorAndClear : (ConfirmProtectionFragment, Exception) -> Unit {
    override fun invoke(receiver: ConfirmProtectionFragment, param: Exception) {
        receiver.getMainActivity()?.showErrorMessagePopup(param)
        if (param is ApiException && param.error == "disable_account_protection_expired") {
            SupercellId.clearPendingElsaToDeactivate()
            receiver.getMainActivity()?.backAction()
        }
    }
}
