/*
 * Click handler for the PIN entry page's two buttons, chosen by actionType: 0 cancels the
 * registration and navigates back, and any other value submits the stored email and the typed PIN
 * for confirmation. Both paths disable OK and Cancel before acting.
 */
package app.register.ui

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.PinEntryView
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class PinButtonClickListener(val fragment: PinEntryFragment, val actionType: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		when (actionType) {
			0 -> {
				// cancel registration
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

				SupercellId.clearPendingRegistration()

				fragment.getMainActivity()?.backAction()
			}
			else -> {
				// continue
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

				val expectedEmail = fragment.email
				val expectedPin = fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).text.toString()

				// An incomplete PIN is rejected locally with an error popup, without calling the
				// API.
				if (!fragment.requireView().findViewById<PinEntryView>(R.id.pinEditText).isPinComplete) {
					fragment.getMainActivity()?.showErrorMessagePopup("invalid_pin")
				}
				else {
					// On success the returned bind token and scid are handed to the fragment to
					// bind the account; any error goes to a popup.
					SupercellId.sharedServices.ingameAccountApi.createConfirm(expectedEmail, expectedPin).subscribeUiWith(fragment, onSuccess = {
						fragment.bindAccount(it.bindToken, it.scid)
					}, onError = {
						fragment.getMainActivity()?.showErrorMessagePopup(it)
					})
				}
			}
		}
	}
}
