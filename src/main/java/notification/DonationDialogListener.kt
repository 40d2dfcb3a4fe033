/*
 * Handles clicks on the donation-received dialog. Action 0 accepts the donation; any other value
 * only closes the dialog.
 */
package notification

import android.view.View
import android.widget.ImageButton
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class DonationDialogListener(val dialog: DonationReceivedDialog, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // Accepting first disables the reject, accept and close buttons so none of them can be
            // pressed again. It then records the click and starts the accept request for the
            // dialog's shop item, and dismisses the dialog right away without waiting for the
            // result.
            0 -> {
                dialog.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).isEnabled = false
                dialog.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = false
                dialog.findViewById<ImageButton>(R.id.closeButton).isEnabled = false

                SupercellId.sharedServices.analytics.trackEvent("Donation Received Notification", "click", "Accept")

                // The request result is routed to the two handlers built from the same donation
                // and tied to the dialog's activity.
                SupercellId.sharedServices.shop.acceptDonation(dialog.donationReceived.shopItem).subscribeUiWith(dialog.dialog.activity, PurchasesReceivedSubscriber(dialog.donationReceived), PurchasesErrorNotificationHandler(dialog.donationReceived))
                dialog.dismissWithAnimation()
            }

            else -> {
                // This event goes under "Donation Received Popup", while accept goes under
                // "Donation Received Notification".
                SupercellId.sharedServices.analytics.trackEvent("Donation Received Popup", "click", "Close")
                dialog.dismissWithAnimation()
            }
        }

    }
}
