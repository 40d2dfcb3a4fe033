/*
 * Handles taps on the invite card's two buttons, chosen by kind. Each tap logs the click, fades
 * the card out of its dialog, and then either opens the mute-invites dialog or opens the invite
 * link in the dialog's activity.
 */
package notification

import android.view.View

import app.dialog2.openUrl

import com.sellerex.id.SupercellId

import mute.MuteInvitesDialog

// kind 0 mutes invites, any other kind opens the invite link
internal class NotificationClickListener(private val notification: InviteToPlayNotification, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                notification.apply {
                    SupercellId.sharedServices.analytics.trackEvent("Invite To Play Notification", "click", "Mute Invites")
                    dialog.removeNotificationWithFadeOut(this)
                    MuteInvitesDialog(dialog.activity).show()
                }
            }
            else -> {
                notification.apply {
                    // With no link, nothing happens: no click is logged and the card stays on
                    // screen.
                    inviteToPlay.link?.let {
                        SupercellId.sharedServices.analytics.trackEvent("Invite To Play Notification", "click", "Play")
                        dialog.removeNotificationWithFadeOut(this)
                        dialog.activity.openUrl(it)
                    }
                }
            }
        }
    }
}
