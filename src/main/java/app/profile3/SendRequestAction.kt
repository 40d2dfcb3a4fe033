/*
 * Confirm-dialog callback for the send-request dialog: it logs the Okay click to analytics, then
 * has the profile fragment send a friend request.
 */
package app.profile3

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import app.dialog2.ConfirmDialog

internal class SendRequestAction(
    private val fragment: PublicProfileFragment
): (ConfirmDialog) -> Unit {

    override fun invoke(dialog: ConfirmDialog) {
        SupercellId.sharedServices.analytics.trackEvent("Public Profile - Send Request Dialog", "click", "Okay")
        fragment.sendFriendRequest()
    }
}
