/*
 * Handles the three clicks on the enter-phone page, chosen by action: 0 shows an info dialog
 * anchored at the clicked view, 1 cancels the pending change and goes back, and any other value
 * checks the entered number and starts PIN authentication. The submit path reads
 * parsedPhoneNumber, regionSupported and phoneValid, which EnterPhoneFragment.updatePhoneInput
 * writes, and hands the result to PinRequestedHandler or EnableProtectionErrorHandler.
 */
package app.elsato

import android.view.View
import app.dialog2.InfoDialogFragment
import app.dialog2.getMainActivity
import app.ui.PhoneNumberHelper
import app.ui.getFrameOnScreen
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class EnterPhoneClickListener(
    val fragment: EnterPhoneFragment,
    val action: Int,
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                SupercellId.getSharedServices().analytics.trackEvent(
                    "Enable Account Protection Progress Step 3",
                    "click",
                    "Phone info"
                )
                fragment.getMainActivity()?.showPopupDialog(
                        InfoDialogFragment.newInstance(
                            view.getFrameOnScreen(),
                            R.layout.fragment_enable_account_protection_enter_phone_page_info_dialog_content
                        )
                    )
            }
            1 -> {
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
                SupercellId.clearPendingElsaToModification()
                fragment.getMainActivity()?.backAction()
            }
            else -> {
                // The buttons stay disabled on every path below, including the early returns;
                // EnterPhoneFragment.dialogDismissed turns them back on.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false

                // A null parse result and blank raw input both count as missing; the return inside
                // run leaves onClick, not just the lambda.
                val phoneString = fragment.parsedPhoneNumber
                    ?.takeIf { !it.rawInput.isNullOrBlank() }
                    ?: run {
                        fragment.getMainActivity()?.showErrorMessagePopup("missing_required_data")
                        return
                    }

                if (!fragment.regionSupported) {
                    fragment.getMainActivity()?.showErrorMessagePopup("region_not_supported")
                    return
                }

                // An invalid number is still submitted when shouldSendToBackendWhenNotValid allows
                // it, but the unsupported-region check above is applied first.
                if (!fragment.phoneValid && !PhoneNumberHelper.shouldSendToBackendWhenNotValid(phoneString)) {
                    fragment.getMainActivity()?.showErrorMessagePopup("invalid_phone_number")
                    return
                }

                val formattedNumber = PhoneNumberHelper.formatEAN(phoneString)
                // retrieveSms is started before the request, and the same formatted number is both
                // sent and given to PinRequestedHandler to store in details.
                fragment.flowFragment?.retrieveSms()
                SupercellId.getSharedServices().accountApi.enableElsaTo
                    .startPinAuthenticationForPhone(formattedNumber)
                    .subscribeUiWith(
                        fragment,
                        PinRequestedHandler(formattedNumber),
                        EnableProtectionErrorHandler
                    )
            }
        }
    }

}
