/*
 * Builds the notification that asks the player to add in-game friends, picking the layout, texts
 * and fonts from two flags fixed at construction: whether the player is logged in and whether a
 * Facebook warning should show. The init block sets the warning flag before any view callback
 * runs. onCreateView and onViewCreated both read the same flags, so the inflated layout and the
 * texts filled into it stay consistent. onStart only records a show event, and the button's click
 * is handed to ClickHandler.
 */
package notification

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.audio.SoundPlayer
import app.ninepatch.addDropShadow
import app.profile2.Notification2
import app.ui.RemoteConfigKey
import app.ui.applyFont
import app.ui.setTouchListener
import app.dialog2.ClickHandler
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.cache.setSrcKey
import app.cache.setTextKey

internal class AddZenleLinNotification(
        dialog: NotificationDialog,
        val addZenleLin: Notification2.VisibleNotification.AddZenleLin
) : NotificationDialog.NotificationView(dialog, addZenleLin) {

    /**
     * Read once when the notification is built, so a login that happens while it is on screen
     * changes neither the layout nor the texts.
     */
    internal val isLoggedIn = SupercellId.sharedServices.isLoggedIn

    private val showFacebookWarning: Boolean

    init {
        val manager = SupercellId.sharedServices
        // The warning needs the remote config switch on and at least one Facebook entry from
        // getZenleLin whose account is not in alreadyFriendsOrSent. For example, with two Facebook
        // entries where only one account is already in that set, the warning still shows.
        showFacebookWarning = SupercellId.getRemoteConfigurationBoolean(RemoteConfigKey.SHOW_NOTIFICATION_FACEBOOK_WILL_BE_REMOVED) &&
                manager.friends.state?.left.let { result ->
                    SupercellId.getZenleLin().any {
                        // The friends state or its left value can be null, since let is called
                        // without a safe call. In that case every Facebook entry counts, so the
                        // warning shows whenever any Facebook entry exists.
                        it.isFacebookFriend && if (result != null) {
                            it.account !in result.alreadyFriendsOrSent
                        } else true
                    }
                }
    }

    override fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View =
            inflater.inflate(
                    if (isLoggedIn || showFacebookWarning) {
                        R.layout.dialog_notification_add_ingame_friends_logged_in
                    } else {
                        R.layout.dialog_notification_add_ingame_friends
                    },
                    parent, false)

    override fun onStart() {
        SupercellId.sharedServices.analytics.trackEvent("Add In-game Friends Notification", "show")
    }

    override fun onViewCreated(view: View) {
        view.findViewById<ConstraintLayout>(R.id.dialogContainer).addDropShadow()

        view.findViewById<ImageView>(R.id.gameIconView).setSrcKey("id_logo_big.png")

        view.findViewById<ImageView>(R.id.logoImageView).setSrcKey("add_friends_deco.png")

        val game = SupercellId.sharedServices.configuration.game

        // Title and message keys come from a two-by-two choice: the _fb variants when the warning
        // shows, and add or connect by login state. For example, a player who is not logged in and
        // sees the warning gets the connect heading with _fb.
        val titleKey = if (showFacebookWarning) {
            if (isLoggedIn) "ingame_add_ingame_friends_notification_add_heading_fb" else "ingame_add_ingame_friends_notification_connect_heading_fb"
        } else {
            if (isLoggedIn) "ingame_add_ingame_friends_notification_add_heading" else "ingame_add_ingame_friends_notification_connect_heading"
        }

        val messageKey = if (showFacebookWarning) {
            if (isLoggedIn) "ingame_add_ingame_friends_notification_add_message_fb" else "ingame_add_ingame_friends_notification_connect_message_fb"
        } else {
            if (isLoggedIn) "ingame_add_ingame_friends_notification_add_message" else "ingame_add_ingame_friends_notification_connect_message"
        }

        view.findViewById<TextView>(R.id.titleTextView).setTextKey(titleKey)
        view.findViewById<TextView>(R.id.titleTextView)?.textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        view.findViewById<TextView>(R.id.messageTextView).setTextKey(messageKey)
        view.findViewById<TextView>(R.id.messageTextView).textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR

        // The warning key is built from the configured game name, so each game needs its own
        // string. The key is set even when the view is hidden right after, and the safe calls skip
        // a layout that has no warning view.
        view.findViewById<TextView>(R.id.warningTextView)?.setTextKey("ingame_add_ingame_friends_notification_warning_fb_$game")
        view.findViewById<TextView>(R.id.warningTextView)?.visibility = if (showFacebookWarning) View.VISIBLE else View.GONE
        view.findViewById<TextView>(R.id.warningTextView)?.textDirection = if (SupercellId.sharedServices.configuration.isRTL) View.TEXT_DIRECTION_RTL else View.TEXT_DIRECTION_LTR
        view.findViewById<TextView>(R.id.warningTextView)?.applyFont(R.font.supercell_text_android_md)

        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).applyFont(R.font.supercell_text_android_bd)
        // The title is bold in both branches. Only the message changes, bold when logged in and
        // medium otherwise, and the button text switches between add and connect to match.
        if (isLoggedIn) {
            view.findViewById<TextView>(R.id.titleTextView).applyFont(R.font.supercell_text_android_bd)
            view.findViewById<TextView>(R.id.messageTextView).applyFont(R.font.supercell_text_android_bd)

            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTextKey("ingame_add_ingame_friends_notification_add_btn")
        } else {
            view.findViewById<TextView>(R.id.titleTextView).applyFont(R.font.supercell_text_android_bd)
            view.findViewById<TextView>(R.id.messageTextView).applyFont(R.font.supercell_text_android_md)

            view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTextKey("ingame_add_ingame_friends_notification_connect_btn")
        }


        // Touch feedback plays the BUTTON_01 sound, passed by its ordinal.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setTouchListener(0, SoundPlayer.SoundEffect.BUTTON_01.ordinal)
        // Logged in, it opens the in-game friends; otherwise the connect prompt.
        view.findViewById<WidthAdjustingMultilineButton>(R.id.button).setOnClickListener(ClickHandler(6, view, this))
    }
}
