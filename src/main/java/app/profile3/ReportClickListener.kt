/*
 * Opens a destructive confirmation dialog to report a profile's name (action 0) or its image (any
 * other action). The matching report action is attached as the confirm listener, so the report
 * runs only when the user confirms, not at the click itself.
 */
package app.profile3

import android.view.View
import app.dialog2.ConfirmDialog
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.model.AccountId

internal class ReportClickListener(
    private val accountId: AccountId?,
    private val name: String?,
    private val fragment: ProfileMenuDialog,
    private val action: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        // Only 0 selects a name report, and every other action value reports the image.
        when (action) {
            0 -> {
                // Without both an account id and a name, the click is ignored and no analytics
                // event is sent.
                if (accountId != null && name != null) {
                    SupercellId.sharedServices.analytics.trackEvent("Public Profile - Profile Actions Drop Down", "click", "Report Name")
                    fragment.getMainActivity()?.run {
                        // The three arguments are string keys for the title, the confirm button
                        // and the cancel button.
                        val dialog = ConfirmDialog.Builder("account_friend_profile_report_dialog_title", "account_friend_profile_report_dialog_ok", "account_friend_profile_report_dialog_cancel")
                        .titleReplacement("name" to name)
                        .destructive(true)
                        .build()
                        // The name report is attached here and runs only on confirmation.
                        dialog.onConfirmListener = ReportNameAction(accountId, name)
                        showPopupDialog(dialog)
                    }
                }
            }
            else -> {
                // An image report also requires a non-null name, because the name is passed on to
                // ReportImageAction.
                if (accountId != null && name != null) {
                    SupercellId.sharedServices.analytics.trackEvent("Public Profile - Profile Actions Drop Down", "click", "Report Image")
                    fragment.getMainActivity()?.run {
                        // Unlike the name dialog, this title gets no name replacement.
                        val dialog = ConfirmDialog.Builder("account_friend_profile_report_image_dialog_title", "account_friend_profile_report_image_dialog_ok", "account_friend_profile_report_image_dialog_cancel")
                        .destructive(true)
                        .build()
                        dialog.onConfirmListener = ReportImageAction(accountId, name)
                        showPopupDialog(dialog)
                    }
                }
            }
        }
    }
}
