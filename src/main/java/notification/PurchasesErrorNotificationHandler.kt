/*
 * Turns a failed donation purchase into a queued RequestFailed notification that carries the
 * exception's normalized error text key.
 */
package notification

import android.app.Activity
import app.profile2.Notification2
import app.profile2.Notification2.VisibleNotification
import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError

class PurchasesErrorNotificationHandler(private val purchase: VisibleNotification.DonationReceived) : (Activity, Exception) -> Unit {
    override fun invoke(activity: Activity, exception: Exception) {
        // first() throws if the item lists no applications; for application "x" the image is
        // "pass_x.png", and the donation travels along in Args.
        SupercellId.sharedServices.notificationQueue.handleNotification(activity, VisibleNotification.RequestFailed(NormalizedError.from(exception).textKey, "pass_${purchase.shopItem.applications.first()}.png", Notification2.Args(purchase)))
    }
}
