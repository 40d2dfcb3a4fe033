/*
 * Handles the two buttons of the protection intro page, choosing the action by mode.
 */
package app.elsato

import android.view.View
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class ProtectionButtonListener(val owner: EnableElsaToIntroFragment, val mode: Int) : View.OnClickListener {
	
	override fun onClick(v: View) {
		when (mode) {
			// Disables both buttons so they cannot be pressed twice, drops the pending
			// modification and leaves the page.
			0 -> {
				owner.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
				owner.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
				
				SupercellId.clearPendingElsaToModification()
				owner.getMainActivity()?.backAction()
			}
			
			else -> {
				owner.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.positive_button).isEnabled = false
				owner.view!!.findViewById<WidthAdjustingMultilineButton>(R.id.negative_button).isEnabled = false
				
				val email = owner.details?.email
				// The buttons stay disabled on this path too. Without an email no request is made
				// and a generic error is shown.
				if (email == null) {
					owner.getMainActivity()?.showErrorMessagePopup("generic")
				} else {
					// Starts PIN authentication for the email, sending the result to
					// EmailDetailsUpdater and failures to ErrorDialogHandler.
					SupercellId.sharedServices.accountApi.enableElsaTo.startPinAuthenticationForEmail(email)
						.subscribeUiWith(owner, EmailDetailsUpdater, ErrorDialogHandler)
				}
			}
		}
	}
}
