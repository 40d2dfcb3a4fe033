/*
 * Confirm-dialog callback for the remove-friend dialog: it logs the Remove click to analytics,
 * then has the profile fragment remove the friend.
 */
package app.profile3

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import app.dialog2.ConfirmDialog

internal class RemoveFriendAction(
    private val fragment: PublicProfileFragment
): (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        SupercellId.sharedServices.analytics.trackEvent("Public Profile - Remove Friend Dialog", "click", "Remove")
        fragment.removeFriend()
    }
}
