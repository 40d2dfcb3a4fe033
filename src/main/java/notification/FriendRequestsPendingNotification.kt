/*
 * Builds the card that announces new or pending friend requests from a FriendRequestsPending
 * notification. analyticsCategory splits every tracked event between the new-only and pending
 * cases, and both dismiss and click acknowledge the notification token through eventApi with
 * different action strings. onViewCreated chooses the heading and message keys by count, then
 * composes the message asynchronously. First an avatar strip is rendered for up to three senders,
 * then the heading string is fetched and its count variable filled, and only after that is the
 * message text set. A weak reference lets this callback chain do nothing if the text view is gone.
 */
package notification

import android.graphics.Rect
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
import app.audio.SoundPlayer
import app.ninepatch.addDropShadow
import app.profile2.Notification2
import app.ui.CenteredImageSpan
import app.ui.ProfileAvatars
import app.ui.appendText
import app.ui.applyFont
import app.ui.getDp
import app.ui.setTouchListener
import app.dialog2.ClickHandler
import com.sellerex.id.PresentationInfo
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import kotlin.math.roundToInt
import java.lang.ref.WeakReference
import app.cache.replaceExpressions
import app.cache.setSrcKey
import app.cache.setTextKey

internal class FriendRequestsPendingNotification(dialog: NotificationDialog, val friendRequestsPending: Notification2.VisibleNotification.FriendRequestsPending) : NotificationDialog.NotificationView(dialog, friendRequestsPending) {
    /**
     * Fixed at construction: onlyNewRequests true gives the New label, otherwise the Pending one.
     */
    val analyticsCategory = if (friendRequestsPending.onlyNewRequests) {
        "New Friend Requests Notification"
    } else {
        "Pending Friend Requests Notification"
    }

    override fun onDismiss() {
        SupercellId.sharedServices.eventApi.setAcknowledged("dismiss", friendRequestsPending.token)
        SupercellId.sharedServices.analytics.trackEvent(analyticsCategory, "dismiss")
    }

    override fun onStart() {
        SupercellId.sharedServices.analytics.trackEvent(analyticsCategory, "show")
    }

    override fun onClick() {
        SupercellId.sharedServices.eventApi.setAcknowledged("connect", friendRequestsPending.token)
        SupercellId.sharedServices.analytics.trackEvent(analyticsCategory, "click", "Notification")

        dialog.removeNotificationWithFadeOut(this)

        SupercellId.present(dialog.activity,
                presentationInfo = PresentationInfo.Connect
        )
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View {
        return inflater.inflate(R.layout.dialog_notification_friend_requests_pending, parent, false)
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).addDropShadow()

        view.findViewById<ImageView>(R.id.gameIconView).setSrcKey("AppIcon_" + SupercellId.sharedServices.configuration.game + ".png")
        view.findViewById<ImageView>(R.id.logoImageView).setSrcKey("AccountIconBig.png")

        view.findViewById<TextView>(R.id.messageTextView).applyFont(R.font.supercell_text_android_md)

        val messageTextView = view.findViewById<TextView>(R.id.messageTextView)

        // New or pending follows onlyNewRequests, and singular or multiple follows count above
        // one; for example, onlyNewRequests false with count 4 gives the pending multiple heading.
        val headingLocKey = when {
            friendRequestsPending.onlyNewRequests -> if (friendRequestsPending.count > 1) "ingame_friend_requests_notification_new_heading_multiple" else "ingame_friend_requests_notification_new_heading"
            else -> if (friendRequestsPending.count > 1) "ingame_friend_requests_notification_pending_heading_multiple" else "ingame_friend_requests_notification_pending_heading"
        }

        val headingReplacements = mapOf("count" to friendRequestsPending.count.toString())

        // Placeholders name1, name2, … follow the order of the from list, each in black; a null
        // name becomes an empty string.
        val messageReplacements = mutableMapOf<String, CharSequence>().apply {
            putAll(friendRequestsPending.from.mapIndexed { index, profile ->
                "name${index+1}" to SpannableStringBuilder().appendText(
                        profile.name ?: "",
                        ForegroundColorSpan(ContextCompat.getColor(messageTextView.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
            })

            // Counts senders beyond the first three, for example count 5 gives rest_count 2.
            put("rest_count", (friendRequestsPending.count - 3).toString())
        }

        // The key depends on count only; 4 and above, and any value outside 1 to 3, use the
        // multiple variant.
        val messageLocKey = when (friendRequestsPending.count) {
            1 -> "ingame_friend_requests_notification_message_one"
            2 -> "ingame_friend_requests_notification_message_two"
            3 -> "ingame_friend_requests_notification_message_three"
            else -> "ingame_friend_requests_notification_message_multiple"
        }

        val messageTextViewRef = WeakReference(messageTextView)

        // Only the first three sender images feed the avatar strip.
        ProfileAvatars.avatarsImage(friendRequestsPending.from.take(3).map { it.image }, messageTextView.resources) { image ->
            SupercellId.sharedServices.localAssets.getString(headingLocKey) { heading ->
                val view = messageTextViewRef.get() ?: return@getString

                // The fetched heading has each variable found in headingReplacements filled in;
                // unknown variables get nothing appended.
                messageReplacements["heading"] = SpannableStringBuilder().appendText(
                        heading.replaceExpressions { variable, builder ->
                            headingReplacements[variable]?.let {
                                builder.append(it)
                            }
                        },
                        ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )

                // The avatars placeholder is added only when an image was produced.
                image?.let {
                    val height = getDp(18).roundToInt()
                    // Scales to 18dp tall and keeps the aspect ratio with integer math; for
                    // example, a 120x40 image at a height of 54 px gives a width of 162.
                    val width = it.intrinsicWidth * height / it.intrinsicHeight
                    it.bounds = Rect(0, 0, width, height)

                    // A single space carries the image span so the avatar strip is drawn inline
                    // within the message text.
                    messageReplacements["avatars"] = SpannableStringBuilder().appendText(
                            " ",
                            CenteredImageSpan(it) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                }

                // Runs last in the callback chain, so the text is set only after the heading and
                // avatar placeholders have been added to the map.
                view.setTextKey(messageLocKey, messageReplacements)
            }
        }

        view.findViewById<TextView>(R.id.messageTextView).textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        view.findViewById<WidthAdjustingMultilineButton>(R.id.connectButton).apply {
            applyFont(R.font.supercell_text_android_bd)
            setTextKey("ingame_friend_requests_notification_connect_btn")
            setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
            setOnClickListener(ClickHandler(8, view, this@FriendRequestsPendingNotification))
        }
    }
}
