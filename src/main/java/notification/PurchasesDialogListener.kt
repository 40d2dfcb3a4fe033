/*
 * Handles clicks on the purchases-received dialog: action 0 records "Okay", any other value
 * records "Close", and both dismiss it.
 */
package notification

import android.view.View
import com.sellerex.id.SupercellId

internal class PurchasesDialogListener(val dialog: PurchasesReceivedDialog, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                // Both branches dismiss the dialog and differ only in the event label.
                SupercellId.sharedServices.analytics.trackEvent("Purchases Received Popup", "click", "Okay")
                dialog.dismissWithAnimation()
            }

            else -> {
                SupercellId.sharedServices.analytics.trackEvent("Purchases Received Popup", "click", "Close")
                dialog.dismissWithAnimation()
            }
        }

    }
}
