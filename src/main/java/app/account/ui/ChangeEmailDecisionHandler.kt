package app.account.ui

import app.dialog2.DialogButton
import app.dialog2.getMainActivity
import changeemail.ChangeEmailDialog
import com.sellerex.id.IdChangeEmailDetails
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.changeemail.ChangeEmailFlowFragment

/**
 * Handles the decision made in the change e-mail dialog; anything but a confirmed new address
 * leads to the contact player support dialog.
 */
internal class ChangeEmailDecisionHandler(private val host: SettingsFragment2) : (ChangeEmailDialog, DialogButton, String, String?) -> Unit {

    override operator fun invoke(dialog: ChangeEmailDialog, decision: DialogButton, currentEmail: String, newEmail: String?) {
        // A positive decision with a null address also falls through to the support dialog.
        if (decision == DialogButton.POSITIVE && newEmail != null) {
            val changeEmailDetails = IdChangeEmailDetails(currentEmail, newEmail)
            // The same details object is stored as the pending change and handed to the flow
            // entry.
            SupercellId.setPendingEmailChange(changeEmailDetails)
            host.getMainActivity()?.push(ChangeEmailFlowFragment.BackStackEntry(changeEmailDetails))
        } else {
            host.getMainActivity()?.showChangeEmailContactPlayerSupportDialogPopup()
        }
    }
}
