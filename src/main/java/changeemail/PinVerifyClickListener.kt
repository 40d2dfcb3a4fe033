/*
 * Handles the PIN page's buttons, choosing by actionType: 0 abandons the pending change and goes
 * back, and any other value submits the entered PIN. Both paths disable both buttons first, and
 * ChangeEmailPinFragment re-enables them when an error popup is dismissed. A submit needs a state
 * value and a complete PIN before it calls the API. On success it stores the returned token in
 * changeEmailDetails, which the confirm step reads, and moves the flow on.
 */
package changeemail

import android.view.View
import app.dialog2.mainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

class PinVerifyClickListener(private val fragment: ChangeEmailPinFragment, private val actionType: Int) : View.OnClickListener {
    override fun onClick(view: View) {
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

                // currentEmailState serves as the state for the PIN call. On success the call's
                // result is kept as the current email's authentication token for the confirm step.
                val pendingToken = fragment.changeEmailDetails?.currentEmailState

                // Read before validation; an incomplete value is never sent, because the when
                // below checks isPinComplete before the request.
                val pin = fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()

                // The checks run in order. A missing state shows the generic error before the PIN
                // is looked at, and an incomplete PIN then shows invalid_pin. Neither case sends a
                // request.
                when {
                    pendingToken == null -> {
                        fragment.mainActivity?.showErrorMessagePopup("generic")
                    }
                    !fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete -> {
                        fragment.mainActivity?.showErrorMessagePopup("invalid_pin")
                    }
                    else -> {
                        SupercellId.sharedServices.accountApi.emailChange.completePinAuthenticationForCurrentEmail(pendingToken, pin)
                                .subscribeUiWith(fragment, { page, token ->
                                    page.changeEmailDetails = page.changeEmailDetails?.copy(
                                            currentEmailAuthenticationToken = token
                                    )
                                    page.changeEmailFlowFragment?.moveToNext()
                                }, { page, error ->
                                    page.mainActivity?.showErrorMessagePopup(error)
                                })
                    }
                }
            }
        }
    }
}
