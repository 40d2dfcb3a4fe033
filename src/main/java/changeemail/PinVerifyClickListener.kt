package changeemail

import android.view.View
import app.dialog2.mainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * Same convention as ChangeEmailButtonListener: 0 cancels the pending change, and any other value
 * submits the PIN.
 */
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
                // The buttons are disabled before validation. They come back only through the
                // fragment's dialogDismissed, including after the popups shown below.
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false

                // currentEmailState serves as the token for the PIN call. On success it is
                // replaced by the call's result, so the next step sees the updated state.
                val pendingToken = fragment.changeEmailDetails?.currentEmailState

                val pin = fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()

                // Missing state or an incomplete PIN only shows a popup; no request is made.
                when {
                    pendingToken == null -> {
                        fragment.mainActivity?.showErrorMessagePopup("generic")
                    }
                    !fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete() -> {
                        fragment.mainActivity?.showErrorMessagePopup("invalid_pin")
                    }
                    else -> {
                        SupercellId.sharedServices.accountApi.emailChange.completePinAuthenticationForCurrentEmail(pendingToken, pin)
                                .subscribeUiWith(fragment, {
                                    changeEmailDetails = changeEmailDetails?.copy(
                                            currentEmailState = it
                                    )
                                    changeEmailFlowFragment?.moveToNext()
                                }, {
                                    mainActivity?.showErrorMessagePopup(it)
                                })
                    }
                }
            }
        }
    }
}
