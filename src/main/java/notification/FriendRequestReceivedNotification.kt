/*
 * Builds the in-game card for one incoming friend request from a FriendRequestCreated
 * notification, using the NotificationView hooks that NotificationDialog calls. onViewCreated
 * binds the game icon, the sender avatar, a message with the sender name in bold and the reject,
 * accept and OK buttons. Accept sets friendshipConfirmed before handing the response to the
 * dialog. showAcceptResult rewrites the message for success or failure, leaves only the OK button
 * and removes the card three seconds later. updateRelationship lets a change in relationship close
 * the card, and friendshipConfirmed keeps it open when the Friends status comes from this card's
 * own accept.
 */
package notification

import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import app.audio.SoundPlayer
import app.ninepatch.addDropShadow
import app.profile2.Notification2
import app.profile2.IdPublicProfile
import app.ui.CustomTypefaceSpan
import app.ui.Either
import app.ui.applyFont
import app.ui.appendText
import app.ui.setTouchListener
import com.google.android.material.imageview.ShapeableImageView
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.util.NormalizedError
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setProfileImage
import app.cache.setSrcKey
import app.cache.setTextKey
import java.lang.ref.WeakReference

internal class FriendRequestReceivedNotification(dialog: NotificationDialog, val requestCreated: Notification2.VisibleNotification.FriendRequestCreated) : NotificationDialog.NotificationView(dialog, requestCreated) {
    /**
     * Falls back from the display name to the account tag and then to an empty string, so the
     * player placeholder always gets text.
     */
    private val displayName: String = requestCreated.name ?: requestCreated.account.tag ?: ""
    /**
     * Only onAccept sets this; updateRelationship reads it to tell a Friends status caused by this
     * card apart from one reached another way.
     */
    internal var friendshipConfirmed = false

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_friend_request_received, parent, false)
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).addDropShadow()

        view.findViewById<ImageView>(R.id.gameIconView).setSrcKey("AppIcon_" + SupercellId.sharedServices.configuration.game + ".png")
        view.findViewById<ShapeableImageView>(R.id.friendImageView).setProfileImage(requestCreated.image)

        view.findViewById<TextView>(R.id.messageTextView).applyFont(R.font.supercell_text_android_md)
        // The player placeholder gets the name as a bold black span, so only the name stands out
        // from the medium-weight message; the !! throws if the bold font cannot be loaded.
        view.findViewById<TextView>(R.id.messageTextView).setTextKey(
                "ingame_friend_request_received_notification_message",
                "player" to SpannableStringBuilder().appendText(
                        displayName,
                        CustomTypefaceSpan(ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                        ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
        )

        // Direction comes from the configured RTL flag rather than being inferred from the text
        // itself.
        view.findViewById<TextView>(R.id.messageTextView).textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        view.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).apply {
            applyFont(R.font.supercell_text_android_bd)
            setTextKey("ingame_friend_request_received_notification_reject_btn")
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setOnClickListener(FriendRequestClickListener(view, this@FriendRequestReceivedNotification, 0))
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).apply {
            applyFont(R.font.supercell_text_android_bd)
            setTextKey("ingame_friend_request_received_notification_accept_btn")
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setOnClickListener { onAccept() }
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).apply {
            applyFont(R.font.supercell_text_android_bd)
            setTextKey("ingame_friend_request_received_notification_ok_btn")
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setOnClickListener(com.teltarix.web.ActionClickListener(this@FriendRequestReceivedNotification, 18))
        }

        // When the notification already holds an acceptResult at build time, the card opens
        // directly in its answered state.
        requestCreated.acceptResult?.let { showAcceptResult(view, it) }
    }

    override fun onStart() {
        SupercellId.sharedServices.analytics.trackEvent("Friend Request Received Notification", "show")
    }

    /**
     * Tapping the card body fades it out and opens the sender's public profile, passing on the
     * name and image the notification already holds.
     */
    override fun onClick() {
        SupercellId.sharedServices.analytics.trackEvent("Friend Request Received Notification", "click", "Player Profile")
        dialog.removeNotificationWithFadeOut(this)

        SupercellId.present(dialog.activity,
                presentationInfo = PresentationInfo.PublicProfile(
                        null,
                        IdSocialAccount.Scid(requestCreated.account),
                        requestCreated.name,
                        requestCreated.image,
                        null
                )
        )
    }

    /**
     * Closes the card when the pair become strangers, or become friends without this card's
     * accept; Friends with friendshipConfirmed true leaves it up so the accept result can be
     * shown.
     */
    fun updateRelationship(relationship: IdRelationshipStatus) {
        if (relationship is IdRelationshipStatus.Strangers || (relationship is IdRelationshipStatus.Acquaintance.Friends && !friendshipConfirmed)) {
            dialog.removeNotificationWithFadeOut(this)
        }
    }

    /**
     * The flag is set before the request goes out, so a Friends status reported during the
     * response is already treated as confirmed and does not close the card.
     */
    private fun onAccept() {
        friendshipConfirmed = true
        dialog.respondToFriendRequest(this, IdSocialAccount.Scid(requestCreated.account), true, friendshipConfirmed)
    }

    /**
     * Left carries the accepted profile and Right the failure; in both cases reject and accept are
     * hidden, OK is shown and the three-second self-dismiss is scheduled.
     */
    internal fun showAcceptResult(view: View, result: Either<IdPublicProfile, Exception>) {
        if (result is Either.Left) {
            view.findViewById<TextView>(R.id.messageTextView).setTextKey(
                    "ingame_friend_request_received_notification_message_accepted",
                    "player" to SpannableStringBuilder().appendText(
                            displayName,
                            CustomTypefaceSpan(ResourcesCompat.getFont(view.context, R.font.supercell_text_android_bd)!!) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                            ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
            )
        } else if (result is Either.Right) {
            // Maps the exception to a message key, an optional single placeholder pair and a
            // button key; with no replacement an empty map is passed.
            val error = NormalizedError.from(result.value)

            view.findViewById<TextView>(R.id.messageTextView).setTextKey(
                    error.textKey,
                    error.textReplacement?.let { mapOf(it) } ?: emptyMap()
            )

            view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).setTextKey(error.buttonKey)
        }

        view.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).visibility = View.INVISIBLE
        view.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).visibility = View.INVISIBLE
        view.findViewById<WidthAdjustingMultilineButton>(R.id.okButton).visibility = View.VISIBLE

        // The weak reference keeps the delayed callback from holding this card in memory after it
        // has already been removed.
        val dismissActionRef = WeakReference(this)

        // Dismisses the notification after three seconds unless it is already gone
        view.postDelayed({ dismissActionRef.get()?.let { it.dialog.removeNotificationWithFadeOut(it) } }, 3000)
    }
}
