/*
 * Presents a received donation through a separate DonationReceivedDialog, while the notification
 * slot holds only an empty view. Starting opens that dialog, records a show event and acknowledges
 * the notification's token. A shop item status update that is no longer StatusDonationReceived
 * removes the slot with a fade and dismisses the dialog. Dismissing the notification also
 * dismisses the dialog.
 */
package notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.profile2.Notification2.VisibleNotification
import app.profile2.ShopItemStatus
import com.sellerex.id.SupercellId

internal class DonationReceivedNotification(
    dialog: NotificationDialog,
    val donationReceived: VisibleNotification.DonationReceived
) : NotificationDialog.NotificationView(dialog, donationReceived) {
    var donationReceivedDialog: DonationReceivedDialog? = null

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return View(parent.context).apply {
            // Zero width and height keep the placeholder from taking space among the
            // notifications.
            layoutParams = ViewGroup.LayoutParams(0, 0)
        }
    }

    override fun onViewCreated(view: View) {
    }

    override fun onStart() {
        // The dialog reference is kept so later status updates or a dismissal can close it with an
        // animation.
        donationReceivedDialog = DonationReceivedDialog(dialog, donationReceived).also { dialog ->
            dialog.setOnDismissListener(com.teltarix.auth.view.DialogDismissListener(1, this, dialog))
            dialog.show()
        }

        SupercellId.sharedServices.analytics.trackEvent("Donation Received Notification", "show")
        SupercellId.sharedServices.eventApi.setAcknowledged("show", donationReceived.token)
    }

    fun updateShopItem(status: ShopItemStatus) {
        if (status !is ShopItemStatus.StatusDonationReceived) {
            dialog.removeNotificationWithFadeOut(this)
            donationReceivedDialog?.dismissWithAnimation()
        }
    }

    override fun onDismiss() {
        donationReceivedDialog?.dismissWithAnimation()
    }
}
