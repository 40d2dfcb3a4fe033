/*
 * Fills the custom notification layout for a failed request. The view is inflated unattached, then
 * given a drop shadow, the request's image and its localized message, and the game icon, timestamp
 * and button are hidden. onStart logs a show event whose name includes the message key, so each
 * failure message is counted separately.
 */
package notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ninepatch.addDropShadow
import app.profile2.Notification2.VisibleNotification
import app.ui.applyFont
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setSrcKey
import app.cache.setTextKey

internal class RequestFailedContent(
    dialog: NotificationDialog,
    private val requestFailed: VisibleNotification.RequestFailed
) : NotificationDialog.NotificationView(dialog, requestFailed) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // Passing false returns the inflated view itself; the parent only supplies layout
        // parameters, and attaching is left to the caller.
        return inflater.inflate(R.layout.dialog_notification_custom, parent, false)
    }

    override fun onStart() {
        SupercellId.sharedServices.analytics.trackEvent("Request Failed Notification ${requestFailed.messageKey}", "show")
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer)
                .addDropShadow()

        view.findViewById<ImageView>(R.id.logoImageView)
                .setSrcKey(requestFailed.imageKey)

        view.findViewById<TextView>(R.id.messageTextView).apply {
            applyFont(R.font.supercell_text_android_md)
            setTextKey(requestFailed.messageKey)
            // Direction follows the configured RTL flag, not the content of the text.
            textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        // This notification has nothing for these three parts; GONE also removes the space they
        // would take.
        view.findViewById<ImageView>(R.id.gameIconView).visibility = View.GONE
        view.findViewById<TextView>(R.id.timestampTextView).visibility = View.GONE
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).visibility = View.GONE
    }
}
