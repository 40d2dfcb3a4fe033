/*
 * Routes the email step's clicks by action id: 0 toggles the remember checkbox, 1 logs an
 * analytics event and shows the remember-me info popup, 2 cancels the pending login and goes back,
 * and any other id submits the email. Submission uses the fragment's cached emailText and
 * emailValid, so it depends on updateEmailState having run.
 */
package app.quadalin

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import login.showRememberMeInfoDialogPopup

class RememberClickListener(@JvmField val owner: EmailLoginFragment, @JvmField val actionId: Int): View.OnClickListener {
    override fun onClick(view: View) {
        when (actionId) {
            EmailLoginFragment.DEFAULT_INDEX -> {
                owner.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).toggle()
            }
            EmailLoginFragment.DEFAULT_INDEX + 1 -> {
                SupercellId.getSharedServices().analytics.trackEvent("Young Player Log In Progress Step 1", "click", "Remember me info")
                getMainActivity(owner)?.showRememberMeInfoDialogPopup(view)
            }
            EmailLoginFragment.DEFAULT_INDEX + 2 -> {
                // Both buttons are disabled up front. On the error paths the owner re-enables them
                // when the popup is dismissed, but on success they stay disabled as the flow moves
                // on.
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                SupercellId.clearPendingLogin()
                getMainActivity(owner)?.backAction()
            }
            // ok button
            else -> {
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                // Emptiness is checked first, so a blank field reports missing data rather than an
                // invalid address.
                if (owner.emailText.isEmpty()) {
                    // show error
                    getMainActivity(owner)?.showErrorMessagePopup("missing_required_data")
                } else if (!owner.emailValid) {
                    // show error
                    getMainActivity(owner)?.showErrorMessagePopup("invalid_email_address")
                } else {
                    val email = owner.emailText
                    val remember = owner.requireView().findViewById<Checkbox>(R.id.rememberCheckBox).isChecked
                    // The pending login state, the analytics event and the fragment's email and
                    // remember values are set only after the server accepts the request, so the
                    // PIN step sees the email that was actually sent.
                    SupercellId.getSharedServices().ingameAccountApi.loginYoungPlayer(email, remember, owner.forcedLogin).subscribeUiWith(owner, { _: Boolean ->
                        // go to next page
                        SupercellId.setPendingLoginWithEmail(email, remember)
                        SupercellId.getSharedServices().analytics.trackEvent("Remember me", "Selection", if (remember) "true" else "false")
                        owner.email = email
                        owner.remember = remember
                        owner.loginFlowFragment?.moveToNext()
                    }, { throwable: Exception ->
                        getMainActivity(owner)?.showErrorMessagePopup(throwable)
                    })
                }
            }
        }
    }

}
