/*
 * Confirms declining a donation: it logs the click, fades and dismisses the donation dialog, then
 * asks the shop service to reject the donated item.
 */
package notification

import app.dialog2.DialogButton
import com.sellerex.id.SupercellId

internal class RejectClickHandler(val dialog: DonationReceivedDialog) : (DialogButton) -> Unit {

    override fun invoke(it: DialogButton) {
        with(SupercellId.sharedServices) {
            analytics.trackEvent("Donation Received Notification - Confirm Decline", "click", "Confirm")
            dialog.dismissWithAnimation()
            shop.rejectDonation(dialog.donationReceived.shopItem)
        }
    }
}
