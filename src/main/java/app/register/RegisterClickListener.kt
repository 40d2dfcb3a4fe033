/*
 * One click handler for the email registration page, where the action code picks the behavior: 0
 * toggles the marketing checkbox, 1 cancels registration and goes back, and any other value
 * validates and submits. Submission reads enteredEmail, emailsMatch and emailValid as last
 * computed by the fragment's validateInputs.
 */
package app.register

import android.view.View
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import app.dialog2.FragmentUtils

class RegisterClickListener(
    private val fragment: RegisterEnterEmailFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                this.fragment.requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).toggle()
                return
            }

            1 -> {
                val fragment = this.fragment

                // Both buttons are disabled before going back, so a second tap cannot repeat the
                // action.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled =
                    false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled =
                    false
                SupercellId.clearPendingRegistration()
                FragmentUtils.getMainActivity(fragment)?.backAction()
                return
            }

            else -> {
                val fragment = this.fragment

                // Both buttons are disabled for the whole submit; the fragment's dialogDismissed
                // is what turns them back on.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled =
                    false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled =
                    false

                // Checks run in order, and only the first failure is shown. For example, with both
                // fields empty the user sees missing data, even though the fields match.
                if (fragment.enteredEmail.isEmpty()) {
                    FragmentUtils.getMainActivity(fragment)?.showErrorMessagePopup("missing_required_data")
                } else if (!fragment.emailsMatch) {
                    FragmentUtils.getMainActivity(fragment)
                        ?.showErrorMessagePopup("email_addresses_do_not_match")
                } else if (!fragment.emailValid) {
                    FragmentUtils.getMainActivity(fragment)?.showErrorMessagePopup("invalid_email_address")
                } else {
                    val email = fragment.enteredEmail

                    val param = fragment.requireView().findViewById<Checkbox>(R.id.acceptMarketingCheckBox).isChecked

                    // On success PendingEmailRegistrationAction runs, and on failure
                    // RegistrationErrorAction runs, both bound to the fragment by subscribeUiWith.
                    SupercellId.sharedServices.ingameAccountApi.create(
                        email,
                        param
                    ).subscribeUiWith(
                        fragment,
                        PendingEmailRegistrationAction(email, param),
                        RegistrationErrorAction
                    )
                }
                return
            }
        }
    }
}
