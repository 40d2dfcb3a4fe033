/*
 * Routes incoming notifications to the shared friends and shop services and shows the visible
 * ones, one at a time, in a single dialog. Both public handleNotification overloads parse a
 * message or token, drop repeats through removeDuplicates and pass the result to the internal
 * overload. That overload applies side effects by notification type, then either schedules a
 * visible notification or appends it to pendingNotifications. scheduleNotification waits until
 * notBefore, checks the conditions again on the UI thread, loads assets and hands them to
 * NotificationShower. showNextPending drains the queue in notBefore order while
 * notificationsAllowed is true, and the mute deadline is kept in shared preferences.
 */
package app.ui

import android.app.Activity
import android.content.Context
import app.profile.FriendsRepository
import app.profile.ShopStore
import app.profile2.Notification2
import app.profile2.IdPublicProfile
import app.profile2.ReceivedDonationId
import app.profile2.ShopItem
import app.profile2.ShopItem.ShopItemType
import app.profile2.ShopItemStatus
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import com.sellerex.id.model.IdRelationshipStatus
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.MainActivity
import com.sellerex.websocket.proxy.protocol.notifications.NotificationMessage
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import notification.NotificationDialog
import java.lang.ref.WeakReference
import java.util.Date
import java.util.LinkedList
import java.util.Timer
import java.util.TimerTask

/**
 * As a profile and shop-item listener, it forwards changes to the dialog only while one is still
 * referenced.
 */
class NotificationQueue(val context: Context) : FriendsRepository.PublicProfileListener, ShopStore.ShopItemListener {
    companion object {
        const val SHARED_PREFERENCES_NAME = "NotificationQueue"
        const val UNMUTE_DATE_KEY = "unmuteData"
    }

    /**
     * These three sets record what has already been handled, in insertion order, and they grow
     * until reset clears them.
     */
    private val handledDonationIds = LinkedHashSet<ReceivedDonationId>()
    private val handledSenderScids = LinkedHashSet<String>()
    private val alreadyHandledPurchasesReceived = LinkedHashSet<String>()

    /**
     * The flag gates both scheduling and queue draining, and only setNotificationsAllowed changes
     * it from outside.
     */
    var notificationsAllowed = false
        private set
    /**
     * showNextPending sorts this list by notBefore, and the head stays in the list while it is
     * being scheduled.
     */
    private val pendingNotifications: LinkedList<Notification2.VisibleNotification> = LinkedList()
    /**
     * A null value means not muted, and muting suppresses only notifications whose muteable flag
     * is set.
     */
    internal var muteUntil: Date?

    @JvmField
    internal var dialogRef: WeakReference<NotificationDialog>? = null

    /**
     * The delay is in milliseconds, 10000 when remote configuration has no value, and it is read
     * on the first startAutoClaimTimer call.
     */
    private val autoClaimDelay by lazy {
        SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.SHOP_ITEMS_AUTO_CLAIM_DELAY) ?: 10000L
    }
    private var autoClaimTimer: Timer? = null

    init {
        val sharedPreferences = context.getSharedPreferences(SHARED_PREFERENCES_NAME, Context.MODE_PRIVATE)
        // A stored deadline that has already passed is dropped, so a date one hour in the past
        // loads as null, which means unmuted.
        muteUntil = sharedPreferences.getDate(UNMUTE_DATE_KEY).let {
            if (it != null && it.after(Date())) it else null
        }

        task(UnmuteDateSaver(this))
    }

    /**
     * A repeat returns null and is acknowledged as "duplicate". Donations are matched by
     * receivedDonationId. A friend-request batch counts as a repeat only when every sender was
     * seen before. Purchases are trimmed to unseen items, so items a and b with a already seen
     * yield a notification that holds only b.
     */
    private fun removeDuplicates(notification: Notification2): Notification2? {
        if (notification is Notification2.VisibleNotification.DonationReceived) {
            if (handledDonationIds.contains(notification.shopItem.receivedDonationId)) {
                SupercellId.sharedServices.eventApi.setAcknowledged("duplicate", notification.token)
                return null
            }
            handledDonationIds.add(notification.shopItem.receivedDonationId)
        }
        if (notification is Notification2.VisibleNotification.FriendRequestsPending) {
            // all() is true for an empty list, so a pending-requests notification with no senders
            // is treated as a repeat.
            if (notification.from.all { handledSenderScids.contains(it.scid) }) {
                SupercellId.sharedServices.eventApi.setAcknowledged("duplicate", notification.token)
                return null
            }
            handledSenderScids.addAll(notification.from.map { it.scid })
        }
        if (notification is Notification2.VisibleNotification.PurchasesReceived) {
            val newShopItems = notification.shopItems.filter { !alreadyHandledPurchasesReceived.contains(it.id) }
            if (newShopItems.isEmpty()) {
                SupercellId.sharedServices.eventApi.setAcknowledged("duplicate", notification.token)
                return null
            }
            alreadyHandledPurchasesReceived.addAll(newShopItems.map { it.id })
            return notification.withShopItems(newShopItems)
        }
        return notification
    }

    /**
     * A null pid or pt matches any game account.
     */
    private fun validateGameAccount(notification: Notification2): Boolean {
        val config = SupercellId.sharedServices.configuration
        return (notification.pid == null || notification.pid == config.gameAccountPid)
                && (notification.pt == null || notification.pt == config.gameAccountPt)
    }

    /**
     * The returned Deferred fails with NotAllowedException when notifications were turned off
     * before display. It completes without showing anything when a check rejects the notification.
     */
    private fun scheduleNotification(activity: Activity, notification: Notification2.VisibleNotification): Deferred<Unit> {
        val activityRef = WeakReference(activity)
        if (!validateGameAccount(notification)) {
            return CompletableDeferred(Unit)
        }
        // A notBefore at or before now gives a zero or negative delay, so the checks run at once.
        val initialDelay = notification.notBefore.time - Date().time
        return (
            if (initialDelay > 0) ofDelay(initialDelay) else CompletableDeferred(Unit)
        ).thenAsyncUi {
            // Shared services are refreshed and every check repeats after the wait, because
            // account, login and mute state may have changed during it.
            SupercellId.updateSharedServices()
            if (!validateGameAccount(notification)) {
                CompletableDeferred(false)
            } else if (notification.expiration.before(Date())) {
                CompletableDeferred(false)
            } else if (notification.muteable && muteUntil?.after(Date()) == true) {
                CompletableDeferred(false)
            } else if (!notification.showIfWindowOpen && MainActivity.getCurrentInstance() != null) {
                CompletableDeferred(false)
            } else if (notification is Notification2.VisibleNotification.PurchasesReceived && notification.product?.game != SupercellId.sharedServices.configuration.game) {
                CompletableDeferred(false)
            } else if (notification is Notification2.VisibleNotification.FriendRequestCreated && !SupercellId.sharedServices.isLoggedIn) {
                CompletableDeferred(false)
            } else if (notification is Notification2.VisibleNotification.FriendRequestsPending && SupercellId.sharedServices.isLoggedIn) {
                SupercellId.sharedServices.eventApi.setAcknowledged("already-connected", notification.token)
                CompletableDeferred(false)
            } else if (notification is Notification2.VisibleNotification.AddZenleLin) {
                // Here the decision comes from the loaded friends list, and a failed load goes
                // through FalseOnException.
                SupercellId.sharedServices.friends.getFriends().thenUi(HasUnfriendedIngameFriend)
                    .mapFail(FalseOnException)
            } else if (notification is Notification2.VisibleNotification.Promotion && !SupercellId.isPersonalisedOffersEnabled()) {
                SupercellId.sharedServices.eventApi.setAcknowledged("not-allowed", notification.token)
                CompletableDeferred(false)
            } else {
                CompletableDeferred(true)
            }
        }.thenUi { valid ->
            if (!valid) {
                // A rejected notification ends this chain successfully, so callers remove it from
                // the queue instead of retrying it.
                return@thenUi
            }
            // Signals that the notification has to stay queued until notifications are allowed
            if (!notificationsAllowed) {
                // Both showNextPending and the internal handleNotification check for this
                // exception type.
                throw NotAllowedException()
            }
            loadAssets(notification).successUi(NotificationShower(activityRef))
        }
    }

    /**
     * Each call starts at most one scheduling. Its completion removes the head and calls this
     * method again, which processes the queue one entry at a time. A NotAllowedException leaves
     * the head in place, and the next call then stops at the notificationsAllowed check.
     */
    fun showNextPending(activity: Activity) {
        if (pendingNotifications.size > 1) {
            pendingNotifications.sortWith(Comparator { notification1, notification2 ->
                notification1.notBefore.compareTo(notification2.notBefore)
            })
        }
        // The head is peeked before the allowed check, so nothing leaves the queue while
        // notifications are blocked.
        val notification = pendingNotifications.peek() ?: return
        if (!notificationsAllowed) {
            return
        }
        scheduleNotification(activity, notification)
            .successUi {
                pendingNotifications.remove(notification)
                showNextPending(activity)
            }.failUi {
                if (it !is NotAllowedException) {
                    pendingNotifications.remove(notification)
                }
                showNextPending(activity)
            }
    }

    fun clear() {
        pendingNotifications.clear()
        dialogRef?.get()?.dismiss()
    }

    /**
     * A null result from parsing or from removeDuplicates ends handling silently.
     */
    fun handleNotification(activity: Activity, notificationMessage: NotificationMessage) {
        val notification = Notification2.parse(notificationMessage) ?: return
        handleNotification(activity, removeDuplicates(notification) ?: return)
    }

    fun handleNotification(activity: Activity, notificationToken: String) {
        val notification = Notification2.parse(notificationToken) ?: return
        handleNotification(activity, removeDuplicates(notification) ?: return)
    }

    internal fun handleNotification(activity: Activity, notification: Notification2) {
        // Expired notifications get neither side effects nor display.
        if (notification.expiration.before(Date())) {
            return
        }

        // Side effects apply only to the current game account. Visible notifications are still
        // queued below, because scheduleNotification repeats the account check itself.
        if (validateGameAccount(notification)) {
            when (notification) {
                is Notification2.FriendRequestAccepted -> SupercellId.sharedServices.friends.friendRequestAccepted(notification.friend)
                is Notification2.FriendRequestRejected -> SupercellId.sharedServices.friends.friendRequestRejected(notification.account)
                is Notification2.FriendRequestCancelled -> SupercellId.sharedServices.friends.friendRequestCancelled(notification.account)
                is Notification2.FriendRemoved -> SupercellId.sharedServices.friends.friendRemoved(notification.account)
                is Notification2.VisibleNotification.FriendRequestCreated -> if (notification.acceptResult == null) {
                    if (SupercellId.sharedServices.isLoggedIn) {
                        SupercellId.sharedServices.friends.friendRequestCreated(notification.account, notification.name, notification.image)
                    }
                }
                is Notification2.DonationAccepted -> SupercellId.sharedServices.shop.donationAccepted(notification.id)
                is Notification2.DonationRejected -> SupercellId.sharedServices.shop.donationRejected(notification.id)
                is Notification2.VisibleNotification.DonationReceived -> SupercellId.sharedServices.shop.donationReceived(notification.shopItem)
                is Notification2.VisibleNotification.PurchasesReceived -> {
                    SupercellId.sharedServices.shop.purchasesReceived(notification.shopItems)
                    // Without a product, the items for the current game are grouped per productId,
                    // so items with productIds p, p and q give IdShopProduct(p, 2) and
                    // IdShopProduct(q, 1). They are then acknowledged as "show-ingame".
                    if (notification.product == null) {
                        val shopItems = notification.shopItems.filter {
                            it.applications.contains(SupercellId.sharedServices.configuration.game)
                        }
                        if (shopItems.isNotEmpty()) {
                            val products = shopItems.groupBy { it.productId }.map { (productId, shopItems) ->
                                IdShopProduct(productId, shopItems.size)
                            }.toTypedArray()
                            SupercellId.purchasesReceivedNotification(products)
                            SupercellId.sharedServices.eventApi.setAcknowledged("show-ingame", notification.token)
                        }
                    }
                }
                is Notification2.InviteToPlayRejected -> SupercellId.inviteToPlayRejected(notification.inviteeAccount)
                is Notification2.Ping -> SupercellId.sharedServices.eventApi.setAcknowledged("pong", notification.token)
                else -> {}
            }
        }

        if (notification is Notification2.VisibleNotification) {
            if (notificationsAllowed) {
                // If notifications were turned off during the delay, the notification goes back
                // into the queue so it can show once they are allowed again.
                scheduleNotification(activity, notification)
                    .failUi {
                        if (it is NotAllowedException) {
                            pendingNotifications.add(notification)
                        }
                    }
            } else {
                pendingNotifications.add(notification)
            }
        }
    }

    fun mute(seconds: Long?) {
        // A null value unmutes, and 60 seconds sets the deadline to now plus 60000 ms.
        muteUntil = seconds?.let { Date(Date().time + seconds * 1000) }
        task(UnmuteDateSaver(this))
    }

    override fun publicProfileChanged(account: IdSocialAccount, relationship: IdRelationshipStatus) {
        // Accounts without a scid cannot be matched in the dialog and are ignored.
        val scid = account.scid ?: return
        dialogRef?.get()?.updateReceivedFriendRequestsIfPresent(scid, relationship)
    }

    override fun publicProfileChanged(profile: IdPublicProfile) {
        publicProfileChanged(profile.account, profile.relationship)
    }

    /**
     * After reset, previously seen donations, senders and purchases are accepted again, and any
     * pending auto-claim is cancelled.
     */
    fun reset() {
        handledDonationIds.clear()
        handledSenderScids.clear()
        alreadyHandledPurchasesReceived.clear()
        autoClaimTimer?.cancel()
        autoClaimTimer = null
        clear()
    }

    /**
     * Nothing happens when the value does not change. Enabling drains the queue, and disabling
     * drops queued notifications and dismisses the dialog.
     */
    fun setNotificationsAllowed(activity: Activity, allowed: Boolean) {
        if (notificationsAllowed != allowed) {
            notificationsAllowed = allowed
            if (allowed) {
                showNextPending(activity)
            } else {
                clear()
            }
        }
    }

    override fun shopItemChanged(id: String, status: ShopItemStatus) {
        dialogRef?.get()?.updateReceivedDonationsIfPresent(id, status)
    }

    /**
     * Each call cancels the previous timer, so only the latest item list is claimed, after
     * autoClaimDelay ms on a non-daemon timer thread.
     */
    fun startAutoClaimTimer(items: List<ShopItem>) {
        autoClaimTimer?.cancel()
        val timer = Timer("autoClaim", false)
        timer.schedule(AutoClaimTask(items), autoClaimDelay)
        autoClaimTimer = timer
    }

    /**
     * The callback does nothing when the assets yielded no notification, the activity is gone, or
     * the account no longer matches. Otherwise it reuses the open dialog or creates, registers and
     * shows a new one.
     */
    private inner class NotificationShower(private val activityRef: WeakReference<Activity>) : (Notification2.VisibleNotification?) -> Unit {
        override fun invoke(notification: Notification2.VisibleNotification?) {
            notification ?: return
            val activity = activityRef.get() ?: return
            SupercellId.updateSharedServices()
            if (!validateGameAccount(notification)) {
                return
            }
            val dialog = dialogRef?.get() ?: NotificationDialog(activity).also { dialog ->
                dialogRef = WeakReference(dialog)
                dialog.setOnDismissListener(DismissListener(this@NotificationQueue))
                dialog.show()
            }
            dialog.showNotification(notification)
        }
    }

    /**
     * It keeps items for the current game that are not SEASON_PASS and were not already seen in a
     * purchases notification. It then groups them per productId the same way the internal
     * handleNotification does.
     */
    private inner class AutoClaimTask(private val shopItems: List<ShopItem>) : TimerTask() {
        override fun run() {
            val shopItems = shopItems.filter {
                val gameId = SupercellId.sharedServices.configuration.game
                gameId in it.applications && it.type != ShopItemType.SEASON_PASS && !SupercellId.sharedServices.notificationQueue.alreadyHandledPurchasesReceived.contains(it.id)
            }
            if (shopItems.isEmpty()) {
                return
            }
            val products = shopItems.groupBy { it.productId }.map { (productId, shopItems) ->
                IdShopProduct(productId, shopItems.size)
            }.toTypedArray()
            SupercellId.purchasesReceivedNotification(products)
        }
    }
}
