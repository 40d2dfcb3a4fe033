package app.account.ui

import app.elsato.ChangeElsaToDialog
import app.dialog2.ConfirmWithCallbackDialogFragment
import changeemail.ChangeEmailDialog
import changeemail.ContactSupportDialog
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import java.net.MalformedURLException
import java.net.URL

private fun isUrl(url: String): Boolean = try {
    URL(url)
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
fun MainActivity.showEditNicknameDialogPopup(nickname: String?): EditNicknameDialog {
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
        headingKey = "account_confirm_heading",
        descriptionKey = "account_confirm_description",
        okButtonLabelKey = "account_confirm_btn_confirm",
        cancelButtonLabelKey = "account_confirm_btn_cancel"
    ).apply {
        // The listener is attached before the dialog is shown; it only tracks the confirm click,
        // with navigateTo set.
        setOnConfirmListener {
            SupercellId.sharedServices.analytics.trackEvent(
                eventCategory = "Settings",
                eventAction = "click",
                eventLabel = "Confirm logout",
                navigateTo = true)
        }
    }
    // Unlike the other helpers, the dialog is not returned to the caller.
    showPopupDialog(confirmationDialogFragment)
}
