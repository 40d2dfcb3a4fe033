/*
 * Failure handler for PIN verification: shows the error popup, and for the expired error code also
 * clears the pending deactivation and leaves the flow.
 */
package galrevo

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

object OnPinError : (EnterEmailPinFragment, Exception) -> Unit {
    override fun invoke(receiver: EnterEmailPinFragment, param: Exception) {
        receiver.getMainActivity()?.showErrorMessagePopup(param)
        if (param is ApiException && param.error == "disable_account_protection_expired") {
            SupercellId.clearPendingElsaToDeactivate()
            receiver.getMainActivity()?.backAction()
        }
    }
}
