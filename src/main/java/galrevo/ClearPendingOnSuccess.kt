/*
 * Success handler for the confirm request: ignores the profile Deferred, clears the pending
 * deactivation via clearPendingElsaToDeactivate and navigates back.
 */
package galrevo

import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import kotlinx.coroutines.Deferred

object ClearPendingOnSuccess : (ConfirmProtectionFragment, Deferred<IdProfile?>) -> Unit {
    override fun invoke(receiver: ConfirmProtectionFragment, param: Deferred<IdProfile?>) {
        SupercellId.clearPendingElsaToDeactivate()
        receiver.getMainActivity()?.backAction()
    }
}
