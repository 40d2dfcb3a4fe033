/*
 * Handles the edit nickname dialog's result. On POSITIVE with a nickname, it logs a Continue click
 * and saves the name through the profile service, showing an error popup on the main activity if
 * that fails. Any other button does nothing.
 */
package app.account.ui

import app.dialog2.DialogButton
import app.dialog2.getMainActivity
import app.ui.failUiWith
import com.sellerex.id.SupercellId

internal class NicknameDecisionHandler(private val host: SettingsFragment2) : (EditNicknameDialog, DialogButton, String?) -> Unit {

    override operator fun invoke(dialog: EditNicknameDialog, decision: DialogButton, newNickname: String?) {
        when (decision) {
            DialogButton.POSITIVE -> {
                // A null nickname returns before tracking, so nothing is logged or saved.
                val nickname = newNickname ?: return
                SupercellId.sharedServices.analytics.trackEvent("Edit nickname dialog", "click", "Continue")

                SupercellId.sharedServices.profile.setProfile(name = nickname).failUiWith(
                    host.getMainActivity()
                ) { activity, it ->
                    activity?.showErrorMessagePopup(it)
                }
            }
            else -> { }
        }
    }
}
