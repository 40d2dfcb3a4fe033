package app.account.ui

import app.dialog2.DialogButton
import app.dialog2.getMainActivity
import app.ui.failUiWith
import com.sellerex.id.SupercellId

class NicknameDecisionHandler(private val host: SettingsFragment2) {

    operator fun invoke(dialog: EditNicknameDialog, decision: DialogButton, newNickname: String?) {
        when (decision) {
            DialogButton.POSITIVE -> {
                // A positive decision without a nickname does nothing: no analytics event and no
                // profile request.
                val nickname = newNickname ?: return
                SupercellId.sharedServices.analytics.trackEvent("Edit nickname dialog", "click", "Continue")

                // Only failures are handled here; a failed profile update is shown as an error
                // popup.
                failUiWith(
                    SupercellId.sharedServices.profile.setProfile(newNickname = nickname),
                    host.getMainActivity()
                ) {
                    showErrorMessagePopup(it)
                }
            }
            else -> { }
        }
    }
}
