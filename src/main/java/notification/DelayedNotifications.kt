package notification

import android.app.Activity
import app.profile2.Notification2
import java.lang.ref.WeakReference

fun sendDelayedNotification(activity: Activity, notification: Notification2) {
    // Held weakly so the queued runnable does not keep a finished activity alive.
    val activityRef = WeakReference(activity)
    // Shows the notification on the UI thread unless the activity is gone by then
    activity.runOnUiThread {
        activityRef.get()?.let { NotificationDialog.show(it, notification) }
    }
}
