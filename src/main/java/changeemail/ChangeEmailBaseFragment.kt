/*
 * Gives each change-email page access to the details and PIN held by its parent
 * ChangeEmailFlowFragment; outside that parent, reads give null or an empty PIN.
 */
package changeemail

import app.dialog2.BaseTabFragment
import com.sellerex.id.IdChangeEmailDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.changeemail.ChangeEmailFlowFragment

abstract class ChangeEmailBaseFragment : BaseTabFragment() {

    val changeEmailFlowFragment: ChangeEmailFlowFragment?
        get() = parentFragment as? ChangeEmailFlowFragment

    var changeEmailDetails: IdChangeEmailDetails?
        get() = changeEmailFlowFragment?.changeEmailDetails
        set(value) {
            // Null is ignored, so details can't be cleared here; a value is saved as the pending
            // change before it reaches the parent.
            if (value != null) {
                SupercellId.setPendingEmailChange(value)
                changeEmailFlowFragment?.changeEmailDetails = value
            }
        }

    var pin: String
        get() {
            return changeEmailFlowFragment?.pin ?: ""
        }
        set(value) {
            changeEmailFlowFragment?.pin = value
        }
}
