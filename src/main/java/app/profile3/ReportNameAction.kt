/*
 * Confirm-dialog callback that sends a name report for the given account and name through the
 * social API, then logs the dialog's Report click.
 */
package app.profile3

import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId
import app.dialog2.ConfirmDialog

internal class ReportNameAction(
    private val accountId: AccountId,
    private val reportedName: String
): (ConfirmDialog) -> Unit {
    override fun invoke(dialog: ConfirmDialog) {
        // The report request is issued before the analytics event is tracked.
        SupercellId.sharedServices.socialApi.reportName(accountId, reportedName)
        SupercellId.sharedServices.analytics.trackEvent("Public Profile - Report Name Dialog", "click", "Report")
    }
}
