/*
 * Handles the two buttons of the change-email confirm page, choosing by actionType: 0 abandons the
 * pending change and goes back, and any other value confirms the change with both authentication
 * tokens and then loads the profile. Both paths first disable both buttons.
 * ChangeEmailConfirmFragment turns them back on when an error popup is dismissed. On success the
 * pending change is cleared and the flow moves on. Any error is shown, and the
 * change_email_expired error also clears the change and leaves the page.
 */
package changeemail

import android.view.View
import api.ApiException
import app.dialog2.mainActivity
import app.ui.subscribeUiWith
import app.ui.thenAsync
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ChangeEmailButtonListener(private val fragment: ChangeEmailConfirmFragment, private val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        // ChangeEmailConfirmFragment binds the negative button with 0 and the positive button with
        // 1, so any non-zero value takes the confirm path.
        when (actionType) {
            0 -> {
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false

                SupercellId.clearPendingEmailChange()
                fragment.mainActivity?.backAction()
            }
            else -> {
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false

                // Both tokens are required; if either is absent an ApiException("generic")
                // error popup is shown before any request is sent.
                val currentEmailAuthenticationToken = fragment.changeEmailDetails?.currentEmailAuthenticationToken
                        ?: run { fragment.mainActivity?.showErrorMessagePopup(ApiException("generic")); return }
                val futureEmailAuthenticationToken = fragment.changeEmailDetails?.futureEmailAuthenticationToken
                        ?: run { fragment.mainActivity?.showErrorMessagePopup(ApiException("generic")); return }

                // thenAsync chains the profile load after confirm, so the success callback runs
                // only after both steps finish. It ignores the profile result.
                SupercellId.sharedServices.accountApi.emailChange.confirm(currentEmailAuthenticationToken, futureEmailAuthenticationToken)
                        .thenAsync {
                            SupercellId.sharedServices.profile.profile
                        }
                        .subscribeUiWith(fragment, { page, _ ->
                            SupercellId.clearPendingEmailChange()
                            page.changeEmailFlowFragment?.moveToNext()
                        }, { page, error ->
                            page.mainActivity?.showErrorMessagePopup(error)

                            // Only this error code ends the flow. Other errors leave the page
                            // open, and the buttons return when the popup is dismissed, so the
                            // user can try again.
                            if ((error as? ApiException)?.error == "change_email_expired") {
                                SupercellId.clearPendingEmailChange()
                                page.mainActivity?.backAction()
                            }
                        })
            }
        }
    }
}
