/*
 * Shows a server-defined notification whose icon, logo, message, timestamp and optional button all
 * come from the Custom data it wraps. onViewCreated fills in the layout. When a button key exists,
 * the button gets its own listener. Without one, taps on the notification go through onClick,
 * which starts the fade-out and then opens the custom link.
 */
package notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.SoundPlayer
import app.dialog2.openUrl
import app.ninepatch.addDropShadow
import app.profile2.Notification2
import app.ui.applyFont
import app.ui.setTouchListener
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setSrcKey
import app.cache.setTextKey
import app.cache.setTextKeyTimeAgo

internal class CustomNotification(
        dialog: NotificationDialog,
        internal val custom: Notification2.VisibleNotification.Custom
) : NotificationDialog.NotificationView(dialog, custom) {
    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
            inflater.inflate(R.layout.dialog_notification_custom, parent, false)

    override fun onStart() {
        // The event name embeds the message key, so each custom message is counted separately in
        // analytics.
        SupercellId.sharedServices.analytics.trackEvent("Custom Notification ${custom.messageKey}", "show")
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).addDropShadow()

        // Without a game icon key, the key is built from the configured game name: AppIcon_, then
        // the game, then .png.
        view.findViewById<ImageView>(R.id.gameIconView).setSrcKey(custom.gameIconKey
                ?: "AppIcon_${SupercellId.sharedServices.configuration.game}.png")


        view.findViewById<ImageView>(R.id.logoImageView).setSrcKey(custom.logoImageKey)

        view.findViewById<TextView>(R.id.messageTextView).applyFont(R.font.supercell_text_android_md)
        view.findViewById<TextView>(R.id.messageTextView).setTextKey(custom.messageKey)
        view.findViewById<TextView>(R.id.messageTextView).textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        view.findViewById<TextView>(R.id.timestampTextView).applyFont(R.font.supercell_text_android_md)
        // The timestamp is shown as a relative time computed from issuedAt.
        view.findViewById<TextView>(R.id.timestampTextView).setTextKeyTimeAgo(custom.issuedAt)

        // With no button key, the button is removed from the layout entirely, and onClick becomes
        // the only action path.
        if (custom.buttonKey == null) {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).visibility = View.GONE
        } else {
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).applyFont(R.font.supercell_text_android_bd)
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTextKey(custom.buttonKey)
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setOnClickListener(com.teltarix.web.ActionClickListener(this, 17))
        }
    }

    /**
     * Does nothing when a button exists. Otherwise it plays the click sound, logs a click under
     * the message key, starts the fade-out and opens the link.
     */
    override fun onClick() {
        if (custom.buttonKey == null) {
            SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.BUTTON_01)
            SupercellId.sharedServices.analytics.trackEvent("Custom Notification ${custom.messageKey}", "click", "Notification")
            dialog.removeNotificationWithFadeOut(this)

            dialog.activity.openUrl(custom.link)
        }
    }
}
