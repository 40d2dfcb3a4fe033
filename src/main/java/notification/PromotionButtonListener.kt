/*
 * Handles taps on a promotion's open and dismiss buttons. Both paths disable the two buttons,
 * acknowledge the promotion token through the event API, log a click and fade the notification
 * out. Opening also launches the promotion link when one is set.
 */
package notification

import android.view.View
import app.dialog2.openUrl
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class PromotionButtonListener(
        val view: View,
        val notification: PromotionDialog,
        val action: Int
) : View.OnClickListener {

    override fun onClick(clicked: View) {
        // 0 opens the promotion link, any other value dismisses the promotion
        when (action) {
            0 -> {
                // Both buttons are disabled first, so a second tap during the fade-out cannot send
                // another acknowledgement.
                view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).isEnabled = false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).isEnabled   = false

                SupercellId.sharedServices.eventApi.setAcknowledged("link", notification.promotion.token)
                SupercellId.sharedServices.analytics.trackEvent("Promotion Notification", "click", "Open")

                notification.dialog.removeNotificationWithFadeOut(notification)
                // With a null link, the promotion is still acknowledged and dismissed, but nothing
                // is opened.
                notification.promotion.link?.let { notification.dialog.activity.openUrl(it) }
            }

            else -> {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.dismissButton).isEnabled = false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.openButton).isEnabled   = false

                SupercellId.sharedServices.eventApi.setAcknowledged("cancel", notification.promotion.token)
                SupercellId.sharedServices.analytics.trackEvent("Promotion Notification", "click", "Dismiss")

                notification.dialog.removeNotificationWithFadeOut(notification)
            }
        }
    }
}
