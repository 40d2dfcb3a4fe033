/*
 * Handles the dismissal of three kinds of dialog, with the integer type choosing the branch and
 * fixing which classes target and source are cast to. Type 0 passes a lock and a result to
 * LoginUIManager together with the dismissed dialog. Type 1 detaches a donation notification and
 * acknowledges its event. Every other value detaches a purchases notification, reports the
 * products bought for the current game, and then acknowledges that event. The casts are unchecked,
 * so a target or source that does not match the type throws ClassCastException when the dialog is
 * dismissed.
 */
package com.teltarix.auth.view

import android.content.DialogInterface
import com.teltarix.KGResult
import com.teltarix.util.MutexLock
import com.sellerex.id.IdShopProduct
import com.sellerex.id.SupercellId
import notification.DonationReceivedDialog
import notification.DonationReceivedNotification
import notification.PurchasesReceivedDialog
import notification.PurchasesReceivedDialogFragment

/**
 * Dismiss listener shared by several dialogs; [type] selects what is done with [target] and [source].
 */
class DialogDismissListener(
    @JvmField val type: Int,
    @JvmField val target: Any,
    @JvmField val source: Any
) : DialogInterface.OnDismissListener {

    override fun onDismiss(di: DialogInterface?) {
        when (type) {
            0 -> LoginUIManager.onDialogDismiss(target as MutexLock<*>, source as KGResult<*>, di)
            1 -> {
                val donationReceivedNotification = target as DonationReceivedNotification
                val donationReceivedDialog = source as DonationReceivedDialog
                // The notification's reference to its dialog is cleared before its view is
                // removed, and the event token is acknowledged with the "dismiss" action
                // afterwards.
                donationReceivedNotification.donationReceivedDialog = null
                donationReceivedDialog.dialog.removeNotificationView(donationReceivedNotification)
                SupercellId.sharedServices.eventApi.setAcknowledged("dismiss", donationReceivedDialog.donationReceived.token)
            }
            else -> {
                val purchasesReceivedDialogFragment = target as PurchasesReceivedDialogFragment
                val purchasesReceivedDialog = source as PurchasesReceivedDialog
                purchasesReceivedDialogFragment.purchasesReceivedDialog = null
                purchasesReceivedDialogFragment.dialog.removeNotificationView(purchasesReceivedDialogFragment)
                // Only items bought for the current game are reported
                val shopItems = purchasesReceivedDialog.purchasesReceived.shopItems
                    .filter { it.applications.contains(SupercellId.sharedServices.configuration.game) }
                    .takeIf { it.isNotEmpty() }
                // takeIf turns an empty filtered list into null, so nothing is reported when no
                // purchased item lists the configured game among its applications.
                if (shopItems != null) {
                    // Items are counted per product id, and groupBy keeps the order in which ids
                    // first appear; for example, ids A, A, B give IdShopProduct(A, 2) followed by
                    // IdShopProduct(B, 1).
                    val products = shopItems.groupBy { it.productId }
                        .map { (productId, items) -> IdShopProduct(productId, items.size) }
                        .toTypedArray()
                    SupercellId.purchasesReceivedNotification(products)
                }
                // The acknowledgement runs whether or not any products were reported.
                SupercellId.sharedServices.eventApi.setAcknowledged("dismiss", purchasesReceivedDialog.purchasesReceived.token)
            }
        }
    }
}
