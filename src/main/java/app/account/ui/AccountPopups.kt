package app.account.ui

import app.elsato.ChangeElsaToDialog
import app.dialog2.ConfirmWithCallbackDialogFragment
import changeemail.ChangeEmailDialog
import changeemail.ContactSupportDialog
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import java.net.MalformedURLException
import java.net.URL

internal fun String.isUrl(): Boolean = try {
    URL(this)
    true
} catch (e: MalformedURLException) {
    false
}

/**
 * Shows [ChangeElsaToDialog] over the current screen.
 */
fun MainActivity.showChangeElsaToDialogPopup(): ChangeElsaToDialog {
    // The dialog is returned after being shown, so the caller holds the shown instance.
    return ChangeElsaToDialog.newInstance().also {
        showPopupDialog(it)
    }
}

/**
 * Shows [EditNicknameDialog] for editing the nickname of this profile
 */
internal fun MainActivity.showEditNicknameDialogPopup(nickname: String?): EditNicknameDialog {
    return EditNicknameDialog.newInstance(nickname).also {
        showPopupDialog(it)
    }
}

/**
 * Shown when a change e-mail decision is not a confirmed new address.
 */
fun MainActivity.showChangeEmailContactPlayerSupportDialogPopup(): ContactSupportDialog {
    return ContactSupportDialog.newInstance().also {
        showPopupDialog(it)
    }
}

/**
 * Shows [ChangeEmailDialog] where user chose to change it
 */
fun MainActivity.showChangeEmailDialogPopup(currentEmail: String): ChangeEmailDialog {
    return ChangeEmailDialog.newInstance(currentEmail).also {
        showPopupDialog(it)
    }
}

/**
 * Shows [ConfirmWithCallbackDialogFragment] to check whether user really wants to logout from this profile
 */
fun MainActivity.showLogoutDialogPopup() {
    val confirmationDialogFragment = ConfirmWithCallbackDialogFragment.newInstance(
        titleKey = "account_confirm_heading",
        textKey = "account_confirm_description",
        okButtonKey = "account_confirm_btn_confirm",
        cancelButtonKey = "account_confirm_btn_cancel"
    ).apply {
        // The listener is attached before the dialog is shown; it only tracks the confirm click,
        // with nonInteraction set.
        onConfirmListener = {
            SupercellId.sharedServices.analytics.trackEvent(
                category = "Settings",
                action = "click",
                label = "Confirm logout",
                nonInteraction = true)
        }
    }
    // Unlike the other helpers, the dialog is not returned to the caller.
    showPopupDialog(confirmationDialogFragment)
}
