/*
 * Queues an ItemAddedToInventory notification for a donation once an item arrives, using the
 * donation's own shop item and an image named "pass_" plus its first application plus ".png".
 */
package notification

import android.app.Activity
import app.profile2.Notification2
import app.profile2.Notification2.VisibleNotification
import app.profile2.ShopItem
import com.sellerex.id.SupercellId

class PurchasesReceivedSubscriber(private val purchase: VisibleNotification.DonationReceived) : (Activity, ShopItem) -> Unit {
    override fun invoke(activity: Activity, shopItem: ShopItem) {
        // first() throws when the donation's item lists no applications.
        SupercellId.sharedServices.notificationQueue.handleNotification(activity,
            VisibleNotification.ItemAddedToInventory(
                purchase.shopItem,
                "pass_${purchase.shopItem.applications.first()}.png",
                Notification2.Args(purchase)
            )
        )
    }
}
