/*
 * Shows notifications as a stack of cards in a non-modal window pinned to the top of the activity.
 * showNotification drops duplicates, queues a notification when MAX_VISIBLE_NOTIFICATIONS views
 * already exist, and otherwise builds a NotificationView subclass and inflates its content into
 * the root layout. A view's index in visibleNotifications becomes its positionInStack, and the
 * setters of positionInStack and view both call applyStackTransform. Position 0 is the front card:
 * it alone takes touches, runs the auto-dismiss timer and gets onStart. Removing a card promotes
 * the oldest queued notification, and the dialog dismisses itself once nothing is visible or
 * queued.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.Configuration
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
import android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.FrameLayout
import androidx.core.view.ViewCompat
import app.animation.BezierInterpolators
import app.dialog2.WindowClientDialog
import app.dialog2.isFullscreen
import app.profile2.Notification2
import app.profile2.Notification2.VisibleNotification
import app.profile2.ShopItemStatus
import app.ui.RemoteConfigKey
import app.ui.afterLaidOut
import app.ui.dp
import app.ui.frameOnWindow
import app.ui.ofDelay
import app.ui.successUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import kotlinx.coroutines.Deferred
import java.util.LinkedList
import kotlin.math.max

internal class NotificationDialog(val activity: Activity) : WindowClientDialog(activity, R.style.SupercellIdNonModalDialog) {

    companion object {
        /**
         * Index 3 is laid out but kept invisible by applyStackTransform, so at most three cards
         * show at once; further notifications wait in pendingNotifications.
         */
        const val MAX_VISIBLE_NOTIFICATIONS = 4

        /**
         * Hands a notification made here (an accept result that arrived after its notification was
         * gone) to the notification queue, which shows it like one from the server.
         */
        fun show(activity: Activity, notification: Notification2) {
            SupercellId.sharedServices.notificationQueue.handleNotification(activity, notification)
        }
    }

    /**
     * Answers a friend request from its notification, as its accept and reject buttons do.
     */
    fun respondToFriendRequest(notification: FriendRequestReceivedNotification, account: IdSocialAccount, accept: Boolean, friendshipConfirmed: Boolean) {
        // Does nothing while the notification has no attached content view, for example during the
        // delayed attachment in addNotificationView.
        val view = notification.view ?: return
        // Accept maps to 1 and reject to 0, and the notification's own content view is passed as
        // the clicked view.
        FriendRequestClickListener(view, notification, if (accept) 1 else 0).onClick(view)
    }

    /**
     * Set in onCreate with the configured locale; as a lateinit, any inflation before onCreate
     * throws.
     */
    private lateinit var inflater: LayoutInflater
    /**
     * FIFO: poll in removeNotificationView takes the oldest waiting notification first.
     */
    private val pendingNotifications = LinkedList<VisibleNotification>()
    private val visibleNotifications = ArrayList<NotificationView>()
    /**
     * Reference point for the 150 ms attach delay in addNotificationView.
     */
    private val creationTime = System.currentTimeMillis()

    /**
     * Used as an expression with no else branch, so every VisibleNotification subtype must have a
     * branch here.
     */
    private fun createNotificationView(notification: VisibleNotification): NotificationView =
        when (notification) {
            is VisibleNotification.InviteToPlay ->
                InviteToPlayNotification(this, notification)
            is VisibleNotification.FriendRequestCreated ->
                FriendRequestReceivedNotification(this, notification)
            is VisibleNotification.Custom ->
                CustomNotification(this, notification)
            is VisibleNotification.Promotion ->
                PromotionDialog(this, notification)
            is VisibleNotification.DonationReceived ->
                DonationReceivedNotification(this, notification)
            is VisibleNotification.PurchasesReceived ->
                PurchasesReceivedDialogFragment(this, notification)
            is VisibleNotification.AddZenleLin ->
                AddZenleLinNotification(this, notification)
            is VisibleNotification.FriendRequestsPending ->
                FriendRequestsPendingNotification(this, notification)
            is VisibleNotification.ItemAddedToInventory ->
                ItemAddedNotification(this, notification)
            is VisibleNotification.RequestFailed ->
                RequestFailedContent(this, notification)
        }

    private fun addNotificationView(notification: VisibleNotification) {
        val notificationView = createNotificationView(notification)
        // Appended last, so the new card takes the highest stack position, behind the cards
        // already shown.
        visibleNotifications.add(notificationView)
        updatePositionsInStack()
        val root = findViewById<FrameLayout>(R.id.root)
        val contentView = notificationView.onCreateView(inflater, root)
        // Child index 0 draws it beneath the existing cards, so older cards stay on top.
        root.addView(contentView, 0)
        notificationView.onViewCreated(contentView)

        // Kept transparent until attachment, when applyStackTransform fades it in for visible
        // positions.
        contentView.alpha = 0f
        // Waiting for layout gives applyStackTransform real width and height. Worked example for
        // the delay: a dialog created 40 ms ago gives 150 - 40 = 110 ms, and after 150 ms max
        // clamps it to 0.
        contentView.afterLaidOut {
            // Attach the view no earlier than 150 ms after the dialog was created
            contentView.postDelayed({
                notificationView.view = contentView
            }, max(0, 150L - (System.currentTimeMillis() - creationTime)))
        }
    }

    private fun updatePositionsInStack() {
        // The setter ignores unchanged values, so only cards that actually move get
        // re-transformed; a card reaching index 0 also starts its timer and onStart.
        visibleNotifications.forEachIndexed { index, notificationView ->
            notificationView.positionInStack = index
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // A touch the dialog consumes restarts the front card's countdown, so a notification does
        // not vanish while being handled.
        return if (super.dispatchTouchEvent(ev)) {
            visibleNotifications.firstOrNull()?.resetDismissTimer()
            true
        } else {
            false
        }
    }

    override fun onBackPressed() {
        // Back goes to the activity instead of closing this non-cancelable dialog.
        activity.onBackPressed()
    }

    @SuppressLint("InflateParams")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy of the activity configuration with the shared locale, so inflated text follows
        // that locale rather than the activity's.
        val configuration = Configuration(activity.resources.configuration)
        configuration.setLocale(SupercellId.getSharedServices().configuration.locale)
        inflater = LayoutInflater.from(activity.createConfigurationContext(configuration))
        val view = inflater.inflate(R.layout.dialog_notification, null, false)
        ViewCompat.setLayoutDirection(view,
            if (SupercellId.getSharedServices().configuration.isRTL) View.LAYOUT_DIRECTION_RTL
            else View.LAYOUT_DIRECTION_LTR)
        setContentView(view)
        // Full width but only as tall as the stack; with top gravity set in show, the rest of the
        // screen stays uncovered.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        setCancelable(false)
    }

    fun removeNotificationView(notificationView: NotificationView) {
        // Returns early for a view that is no longer listed, so later calls from a fade, slide or
        // tap on the same card do nothing.
        if (!visibleNotifications.remove(notificationView)) return
        // A removed notification is not dismissed again when its timer ends.
        notificationView.dismissTimer?.cancel()
        notificationView.view?.let { findViewById<FrameLayout>(R.id.root).removeView(it) }
        // The freed slot goes to the oldest queued notification; addNotificationView re-indexes
        // itself, so the else branch re-indexes only when nothing was queued.
        val pendingNotification = pendingNotifications.poll()
        if (pendingNotification != null) addNotificationView(pendingNotification)
        else updatePositionsInStack()
        if (pendingNotifications.isEmpty() && visibleNotifications.isEmpty()) dismiss()
    }

    fun removeNotificationWithFadeOut(notificationView: NotificationView) {
        // Fades over 150 ms and removes the card when the fade ends; with no attached view,
        // nothing happens.
        notificationView.view?.animate()?.setDuration(150)?.setInterpolator(BezierInterpolators.bezierEaseOut)
            ?.alpha(0f)?.setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeNotificationView(notificationView)
                }
            })?.start()
    }

    fun removeNotificationWithSlide(notificationView: NotificationView) {
        // Moves the card up by its bottom edge in window coordinates, which carries it fully past
        // the top of the window before removal.
        notificationView.view?.let { view ->
            view.animate()?.setDuration(300)?.setInterpolator(BezierInterpolators.bezierEaseIn)
                ?.translationY(-view.frameOnWindow.bottom.toFloat())
                ?.setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        removeNotificationView(notificationView)
                    }
                })?.start()
        }
    }

    override fun show() {
        // The window stays unfocusable while it is added and receives the activity's system UI
        // flags; focusability is restored only at the end, so the system bars of a fullscreen
        // activity are not shown by the new window.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.let { window ->
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
            window.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
            // Touches outside this window go to the activity underneath.
            window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            if (activity.isFullscreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
            }
        }
        super.show()
        window?.let { window ->
            val originSystemUiVisibility = activity.window.decorView.systemUiVisibility
            val systemUiVisibility: Int
            if (activity.isFullscreen) {
                systemUiVisibility = originSystemUiVisibility or (SYSTEM_UI_FLAG_LAYOUT_STABLE
                    or SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    or SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or SYSTEM_UI_FLAG_FULLSCREEN
                    or
                    SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                    SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
            } else {
                systemUiVisibility = originSystemUiVisibility
            }
            window.decorView.systemUiVisibility = systemUiVisibility
        }
        window?.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE)
    }

    fun showNotification(notification: VisibleNotification) {
        // Duplicates are matched by equality against both visible and queued notifications.
        if (visibleNotifications.firstOrNull { it.notification == notification } != null || pendingNotifications.contains(notification)) {
            return
        }
        // Full stack queues the notification; a non-empty stack adds it with the delay; the first
        // card skips the 150 ms wait and attaches on the next frame after layout.
        if (visibleNotifications.size >= MAX_VISIBLE_NOTIFICATIONS) pendingNotifications.add(notification)
        else if (visibleNotifications.size > 0) addNotificationView(notification)
        else {
            val notificationView = createNotificationView(notification)
            visibleNotifications.add(notificationView)
            // As the only card it becomes position 0 here, which starts its dismiss timer and
            // calls onStart before its view is attached.
            updatePositionsInStack()
            val root = findViewById<FrameLayout>(R.id.root)
            val contentView = notificationView.onCreateView(inflater, root)
            root.addView(contentView, 0)
            notificationView.onViewCreated(contentView)
            contentView.alpha = 0f
            contentView.afterLaidOut {
                contentView.post { notificationView.view = contentView }
            }
        }
    }

    fun updateReceivedDonationsIfPresent(id: String, status: ShopItemStatus) {
        // Visible cards for the donation are updated in place; queued ones are dropped unless the
        // status is still StatusDonationReceived.
        visibleNotifications.mapNotNull { it as? DonationReceivedNotification }
            .filter { it.donationReceived.shopItem.id == id }
            .forEach { it.updateShopItem(status) }
        if (status !is ShopItemStatus.StatusDonationReceived) {
            pendingNotifications.removeAll { it is VisibleNotification.DonationReceived && it.shopItem.id == id }
        }
    }

    fun updateReceivedFriendRequestsIfPresent(account: AccountId, relationship: IdRelationshipStatus) {
        // Visible cards for the account are updated; queued requests are dropped once the
        // relationship is Strangers or Friends.
        visibleNotifications.mapNotNull { it as? FriendRequestReceivedNotification }
            .filter { it.requestCreated.account == account }
            .forEach { it.updateRelationship(relationship) }
        if (relationship is IdRelationshipStatus.Strangers
            || relationship is IdRelationshipStatus.Acquaintance.Friends) {
            // Request not received anymore
            pendingNotifications.removeAll { it is VisibleNotification.FriendRequestCreated && it.account == account }
        }
    }

    abstract class NotificationView(val dialog: NotificationDialog, val notification: VisibleNotification) {

        /**
         * Read from remote configuration on the first resetDismissTimer, defaulting to 15000 ms;
         * zero or a negative value disables auto-dismiss.
         */
        private val dismissDelay by lazy { SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.NOTIFICATION_AUTO_DISMISS_DELAY) ?: 15000L }

        /**
         * Wall-clock time in ms at which the card may be dismissed; each resetDismissTimer moves
         * it forward.
         */
        internal var dismissTime = 0L

        /**
         * Non-null while a delay is running; DismissTimerHandler clears it when the delay ends,
         * and removeNotificationView cancels it.
         */
        internal var dismissTimer: Deferred<Unit>? = null

        var view: View? = null
            set(value) {
                // Assigning the same view is ignored; a new view immediately takes the transform
                // for the current position.
                if (field != value) {
                    field = value
                    applyStackTransform()
                }
            }

        /**
         * Stays -1 until the card is listed; applyStackTransform skips negative positions.
         */
        var positionInStack = -1
            set(value) {
                if (field != value) {
                    field = value
                    applyStackTransform()
                    if (value == 0) {
                        resetDismissTimer()
                        onStart()
                    }
                }
            }

        abstract fun onCreateView(inflater: LayoutInflater, parent: ViewGroup): View

        abstract fun onViewCreated(view: View)

        abstract fun onStart()

        open fun onClick() {}

        open fun onDismiss() {}

        /**
         * Moves dismissTime forward but leaves an armed timer as it is; DismissTimerHandler
         * re-arms for the remainder. Example: delay 15000, touched 5000 ms after arming: the timer
         * fires at 15000, finds 5000 ms left and waits again.
         */
        fun resetDismissTimer() {
            if (dismissDelay > 0) {
                dismissTime = System.currentTimeMillis() + dismissDelay
                if (dismissTimer == null) {
                    dismissTimer =
                        ofDelay(dismissTime - System.currentTimeMillis()).successUiWith(this, DismissTimerHandler)
                }
            }
        }

        private fun applyStackTransform() {
            view?.takeIf { positionInStack >= 0 }?.let { view ->
                view.setOnTouchListener(if (positionInStack == 0) {
                    // The first callback dismisses immediately, calling onDismiss and removing the
                    // card without animation; the second forwards to onClick.
                    DismissOnTapListener(view, {
                        onDismiss()
                        dialog.removeNotificationView(this)
                    }) {
                        onClick()
                    }
                } else null)
                // Clamped to 1 so the scale division never divides by zero before layout.
                val width = Math.max(1, view.width)
                val height = Math.max(1, view.height)
                // Each step back shrinks the card by 10 dp of width and lowers it by 8 dp. Example
                // at 3 px per dp, width 1000, height 200, position 2: scale = (1000 - 60) / 1000 =
                // 0.94, translate = 200 - 188 + 48 = 60 px.
                val positionScale = Math.max(0f, (width - 10.dp * positionInStack) / width.toFloat())
                val positionTranslate = height - height * positionScale + 8.dp * positionInStack
                // Positions 0 to 2 animate to their place; position 3 is moved instantly while
                // invisible, so it can later animate forward.
                if (positionInStack < MAX_VISIBLE_NOTIFICATIONS - 1) {
                    view.visibility = View.VISIBLE
                    view.animate().alpha(1f).setDuration(300).setInterpolator(BezierInterpolators.bezierEaseOut)
                        .scaleX(positionScale)
                        .scaleY(positionScale)
                        .translationY(positionTranslate)
                        .start()
                } else {
                    view.visibility = View.INVISIBLE
                    view.alpha = 0f
                    view.scaleX = positionScale
                    view.scaleY = positionScale
                    view.translationY = positionTranslate
                }
            }
        }
    }
}
