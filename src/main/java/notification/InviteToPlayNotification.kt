/*
 * Builds the invite-to-play card shown inside a NotificationDialog, showing the inviting game's
 * icon, the inviter's picture and a message that names the inviter. The snooze and play buttons
 * both play the same button sound on touch. Their taps go to NotificationClickListener with kind 0
 * and 1, which removes the card and carries out the action. Showing and dismissing the card are
 * reported to analytics. Dismissing also rejects the invite for the inviter's account.
 */
package notification

import android.text.SpannableStringBuilder
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat

import app.audio.SoundPlayer
import app.profile2.Notification2
import app.ninepatch.addDropShadow
import app.ui.appendText
import app.ui.applyFont
import app.ui.setTouchListener

import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

import app.cache.setProfileImage
import app.cache.setSrcKey
import app.cache.setTextKey

internal class InviteToPlayNotification(dialog: NotificationDialog, val inviteToPlay: Notification2.VisibleNotification.InviteToPlay) : NotificationDialog.NotificationView(dialog, inviteToPlay) {

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        // attachToRoot is false, so the parent only supplies layout params and the caller decides
        // when the view is added.
        return inflater.inflate(R.layout.dialog_notification_invite_to_play, parent, false)
    }

    override fun onStart() {
        SupercellId.sharedServices.analytics.trackEvent("Invite To Play Notification", "show")
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).addDropShadow()

        // The asset key is built from the inviter application's game, so every game that can send
        // invites needs a matching AppIcon image key.
        view.findViewById<ImageView>(R.id.gameIconView).setSrcKey("AppIcon_${inviteToPlay.inviterApplication.game}.png")

        view.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(inviteToPlay.inviterImage)

        view.findViewById<TextView>(R.id.messageTextView).apply {
            applyFont(R.font.supercell_text_android_md)

            val message = inviteToPlay.messageKey

            val boldFont = ResourcesCompat.getFont(context, R.font.supercell_text_android_bd)
            val boldColor = ContextCompat.getColor(context, R.color.black)
            // A known inviter name is drawn in black. When the text falls back to the account tag,
            // or to an empty string, it is drawn in gray40 instead. It is bold in every case.
            val color = if (inviteToPlay.inviterName != null) boldColor else ContextCompat.getColor(context, R.color.gray40)
            // The "player" placeholder gets the prebuilt span with the name, then the tag, then an
            // empty string. The lambda styles any other placeholder value in the message bold and
            // black.
            setTextKey(message, mapOf("player" to SpannableStringBuilder().appendText(inviteToPlay.inviterName ?: inviteToPlay.inviterAccount.tag ?: "", boldFont, color)), { SpannableStringBuilder().appendText(it, boldFont, boldColor) })
            // The direction comes from the app configuration rather than the text itself, so a
            // name in another script cannot flip the layout.
            textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        }

        // Snooze

        view.findViewById<ImageButton>(R.id.snoozeButton).apply {
            setSrcKey("icon_mute.png")
            // run exposes the BUTTON_01 enum entry, so its ordinal is what identifies the sound
            // passed to the touch listener.
            SoundPlayer.SoundEffect.BUTTON_01.run {
                setTouchListener(0, ordinal)
            }
            // Kind 0 selects the mute path: the card fades out and the mute-invites dialog opens.
            setOnClickListener(NotificationClickListener(this@InviteToPlayNotification, 0))
        }

        // Play

        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).apply {
            applyFont(R.font.supercell_text_android_bd)
            setTextKey(inviteToPlay.buttonKey)
            SoundPlayer.SoundEffect.BUTTON_01.run {
                setTouchListener(0, ordinal)
            }
            // Kind 1 selects the play path, which does nothing when the invite carries no link.
            setOnClickListener(NotificationClickListener(this@InviteToPlayNotification, 1))
        }
    }

    override fun onDismiss() {
        SupercellId.sharedServices.apply {
            // Dismissing counts as declining, so the invite is rejected before the dismiss event
            // is logged.
            socialApi.rejectInviteToPlay(inviteToPlay.inviterAccount)
            analytics.trackEvent("Invite To Play Notification", "dismiss")
        }
    }
}
