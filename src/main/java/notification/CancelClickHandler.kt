/*
 * Handles the cancel choice of the decline confirmation: it logs an analytics click and turns the
 * donation dialog's reject, accept and close buttons back on.
 */
package notification

import android.widget.ImageButton
import app.dialog2.DialogButton
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class CancelClickHandler(val dialog: DonationReceivedDialog) : (DialogButton) -> Unit {

    override fun invoke(it: DialogButton) {
        SupercellId.sharedServices.analytics.trackEvent("Donation Received Notification - Confirm Decline", "click", "Cancel")
        // The buttons are found on the dialog, so this only works once the dialog's onCreate has
        // set its content view.
        with(dialog) {
            findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).isEnabled = true
            findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = true
            findViewById<ImageButton>(R.id.closeButton).isEnabled = true
        }
    }
}
