/*
 * Confirm-dialog callback that sends an image report for the given account and image URL through
 * the social API, then logs the dialog's Report click.
 */
package app.profile3

import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import app.dialog2.ConfirmDialog

internal class ReportImageAction(
    private val accountId: AccountId,
    private val imageUrl: String
): (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {

        // The report request is issued before the analytics event is tracked.
        SupercellId.sharedServices.socialApi.reportImage(accountId, imageUrl)
        SupercellId.sharedServices.analytics.trackEvent("Public Profile - Report Image Dialog", "click", "Report")
    }
}
