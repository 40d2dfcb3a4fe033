/*
 * Runs when a notification's auto-dismiss timer ends. It slides the notification out if its
 * dismissTime has passed; otherwise resetDismissTimer moved dismissTime later, so it re-arms the
 * timer for the time left.
 */
package notification

import app.ui.ofDelay
import app.ui.successUiWith

internal object DismissTimerHandler : (NotificationDialog.NotificationView, Unit) -> Unit {
    override fun invoke(receiver: NotificationDialog.NotificationView, it: Unit) {
        // Cleared first so that the branch below can arm a fresh timer for the remainder.
        receiver.dismissTimer = null
        if (receiver.dismissTime <= System.currentTimeMillis()) {
            receiver.onDismiss()
            receiver.dialog.removeNotificationWithSlide(receiver)
        } else {
            if (receiver.dismissTimer == null) {
                receiver.dismissTimer =
                    ofDelay(receiver.dismissTime - System.currentTimeMillis()).successUiWith(receiver, DismissTimerHandler)
            }
        }
    }
}
