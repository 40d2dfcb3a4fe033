/*
 * Handles clicks on the email entry page, and the action code picks the path: 0 toggles the
 * Remember me checkbox, 1 logs an analytics event and shows the Remember me info popup, 2 clears
 * the pending login and goes back, and any other value tries to log in. The login path checks the
 * page's email, sends it with the checkbox state and forcedLogin, and on success stores the
 * pending login, logs the Remember me choice and moves the flow on.
 */
package login

import android.view.View
import app.dialog2.mainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class LoginClickListener(
        private val page: EnterEmailPage,
        private val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            // Toggle `Remember me` checkbox.
            0 -> {
                page.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).toggle()
            }

            // Show `Remember me` info popup.
            1 -> {
                SupercellId.getSharedServices().analytics.trackEvent(category = "Log In Progress Step 1", action = "click", label = "Remember me info");
                page.mainActivity?.showRememberMeInfoDialogPopup(v)
            }

            // Cancel.
            2 -> {
                page.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                page.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

                SupercellId.clearPendingLogin()

                page.mainActivity?.backAction()
            }

            // Log in.
            else -> {
                // The buttons are disabled before validation too, so on the empty or invalid email
                // branches nothing in this listener turns them back on; only the error popup is
                // shown and no request is sent.
                page.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                page.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

                // Emptiness is checked before emailValid, so a blank field reports
                // missing_required_data and never invalid_email_address.
                if (page.emailInput.isEmpty()) {
                    // Email is empty.
                    page.mainActivity?.showErrorMessagePopup("missing_required_data")
                } else if (!page.emailValid) {
                    // Invalid e-mail address.
                    page.mainActivity?.showErrorMessagePopup("invalid_email_address")
                } else {
                    val email = page.emailInput
                    // The checkbox state is read once at click time and captured with email by the
                    // success lambda, so flipping the checkbox while the request runs does not
                    // change what gets stored.
                    val remember = page.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).isChecked

                    // On success the same email and remember values go both to SupercellId's
                    // pending login and to the page, before moveToNext is called.
                    SupercellId.getSharedServices().ingameAccountApi.login(
                        email,
                        remember,
                        page.forcedLogin,
                    ).subscribeUiWith(page, success = { loginPage, data ->
                        SupercellId.setPendingLoginWithEmail(email = email, rememberMe = remember);

                        SupercellId.getSharedServices().analytics.trackEvent(category = "Remember me", action = "Selection", label = if (remember) "true" else "false")

                        loginPage.email = email;
                        loginPage.setRemember(remember);
                        loginPage.loginFlowFragment?.moveToNext()
                    }, fail = ShowLoginErrorPopupAction)
                }
            }
        }
    }
}
