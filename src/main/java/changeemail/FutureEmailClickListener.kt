/*
 * Handles the buttons of EnterFutureEmailPage. Cancel abandons the pending change and goes back;
 * confirm checks the page's stored address and then either shows an error popup or starts PIN
 * authentication for it.
 */
package changeemail

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_change_email_enter_future_email_page.view.*

class FutureEmailClickListener(
        private val fragment: EnterFutureEmailPage
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (v.id) {
            R.id.negative_button -> {
                // Both buttons are disabled before any branch runs, including the error popups;
                // EnterFutureEmailPage turns them back on when a dialog dismissal is reported.
                fragment.requireView().positive_button.isEnabled = false
                fragment.requireView().negative_button.isEnabled = false
                SupercellId.clearPendingEmailChange()
                fragment.getMainActivity()?.backAction()
            }
            R.id.positive_button -> {
                fragment.requireView().positive_button.isEnabled = false
                fragment.requireView().negative_button.isEnabled = false
                val email = fragment.email
                // The checks run in order: "" gives missing_required_data, "abc" gives
                // invalid_email_address, and only a valid address reaches the server.
                if (email.isEmpty()) {
                    fragment.getMainActivity()?.showErrorMessagePopup("missing_required_data")
                } else if (!fragment.emailValid) {
                    fragment.getMainActivity()?.showErrorMessagePopup("invalid_email_address")
                } else {
                    SupercellId.sharedServices.accountApi.emailChange
                            .startPinAuthenticationForFutureEmail(email).subscribeUiWith(fragment,
                            ChangeEmailDetailsUpdater(email),
                            FutureEmailErrorHandler)
                }
            }
        }
    }

}
