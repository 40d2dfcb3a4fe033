/*
 * Handles taps on a friend request notification's buttons, disabling both buttons before acting.
 * Decline fades the notification out and rejects the request at once. Accept keeps the
 * notification in place and races the server reply against a one-second timer through one shared
 * CompletableDeferred. If the timer completes it first, the view switches to a progress state. If
 * a reply completes it first, the result is shown inline. The activity-level handlers act only
 * when the deferred is cancelled.
 */
package notification

import android.view.View
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton
import java.lang.ref.WeakReference
import kotlinx.coroutines.CompletableDeferred

internal class FriendRequestClickListener(
    private val view: View,
    private val notification: FriendRequestReceivedNotification,
    private val actionType: Int
) : View.OnClickListener {
    // 0 declines the request, any other value accepts it
    override fun onClick(target: View) {
        when (actionType) {
            0 -> {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).isEnabled = false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = false
                SupercellId.sharedServices.analytics.trackEvent("Friend Request Received Notification", "click", "Decline")
                notification.dialog.removeNotificationWithFadeOut(notification)
                SupercellId.sharedServices.friends.rejectRequest(notification.requestCreated.account)
            }
            else -> {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.rejectButton).isEnabled = false
                view.findViewById<WidthAdjustingMultilineButton>(R.id.acceptButton).isEnabled = false
                SupercellId.sharedServices.analytics.trackEvent("Friend Request Received Notification", "click", "Accept")

                notification.friendshipConfirmed = true
                // The weak reference lets the delayed runnable run without keeping the
                // notification alive after it is gone.
                val weakThis = WeakReference(notification)
                val observeAcceptResultCompletable = CompletableDeferred<Boolean>()
                // If no reply has completed the deferred within 1000 ms, the timer claims it and
                // shows progress, after which the inline handlers' complete calls return false.
                notification.view?.postDelayed({
                    if (observeAcceptResultCompletable.complete(true)) {
                        weakThis.withSafe {
                            view?.switchToProgressView()
                        }
                    }
                }, 1000)

                val friendRequestCreated = notification.requestCreated

                val accept = SupercellId.sharedServices.friends.acceptRequest(notification.requestCreated.account)
                // The notification-level subscription shows the result inline only when the reply
                // beat the timer.
                accept.subscribeUiWith(
                    notification,
                    AcceptSuccessHandler(observeAcceptResultCompletable),
                    AcceptFailureHandler(observeAcceptResultCompletable)
                )
                // The activity-level subscription posts a delayed notification with the result,
                // but only if the deferred was cancelled.
                accept.subscribeUiWith(
                    notification.dialog.activity,
                    AcceptSuccessActivityHandler(observeAcceptResultCompletable, friendRequestCreated),
                    AcceptFailureActivityHandler(observeAcceptResultCompletable, friendRequestCreated)
                )
            }
        }
    }
}
