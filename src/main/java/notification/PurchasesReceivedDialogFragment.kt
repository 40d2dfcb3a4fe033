/*
 * Bridges the notification dialog to PurchasesReceivedDialog. The fragment's own view is an empty
 * zero-size placeholder, and the real popup opens as a separate dialog window when the fragment
 * starts. Dismissing the fragment forwards to the popup's animated dismissal, and the popup's own
 * dismissal is reported through DialogDismissListener.
 */
package notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.profile2.Notification2.VisibleNotification
import com.sellerex.id.SupercellId

internal class PurchasesReceivedDialogFragment(
    dialog: NotificationDialog,
    val purchasesReceived: VisibleNotification.PurchasesReceived
) : NotificationDialog.NotificationView(dialog, purchasesReceived) {
    var purchasesReceivedDialog: PurchasesReceivedDialog? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return View(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(0, 0)
        }
    }

    override fun onViewCreated(view: View) {
    }

    override fun onDismiss() {
        purchasesReceivedDialog?.dismissWithAnimation()
    }

    override fun onStart() {
        val dialog = PurchasesReceivedDialog(this.dialog.activity, purchasesReceived)
        dialog.setOnDismissListener(com.teltarix.auth.view.DialogDismissListener(2, this, dialog))
        dialog.show()
        purchasesReceivedDialog = dialog

        // Each start records a show event and acknowledges the notification's token with the event
        // API.
        SupercellId.sharedServices.analytics.trackEvent("Purchases Received Notification", "show")
        SupercellId.sharedServices.eventApi.setAcknowledged("show", purchasesReceived.token)
    }
}
