/*
 * Confirm-dialog callback for the pending-request dialog: it logs the Delete click to analytics,
 * then has the profile fragment cancel the friend request.
 */
package app.profile3

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import app.dialog2.ConfirmDialog

internal class DeleteRequestAction(
    private val fragment: PublicProfileFragment
): (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        // Logged before the cancel call, so the click is recorded even if cancelling throws.
        SupercellId.sharedServices.analytics.trackEvent("Public Profile - Pending Request Dialog", "click", "Delete")
        fragment.cancelFriendRequest()
    }
}
