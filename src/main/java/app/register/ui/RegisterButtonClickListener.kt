/*
 * Click handler for the young-player email page, chosen by actionType: 0 cancels and goes back, 1
 * validates the entered email and requests a young-player account, and any other value plays a
 * button sound and shows the trusted-adult info popup.
 */
package app.register.ui

import android.view.View
import app.audio.SoundPlayer
import app.dialog2.getMainActivity
import app.ui.subscribeUiWith
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class RegisterButtonClickListener(val fragment: YoungPlayerEmailFragment, val actionType: Int) : View.OnClickListener {
	override fun onClick(view: View) {
		when (actionType) {
			0 -> {
				// cancel registration
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

				SupercellId.clearPendingRegistration()

				fragment.getMainActivity()?.backAction()
			}
			1 -> {
				// continue
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
				fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false

				// Checks run in order, so the first failure wins: with both fields empty,
				// confirmMatches is true, yet the empty check still shows missing_required_data.
				if (fragment.enteredEmail.isEmpty()) {
					fragment.getMainActivity()?.showErrorMessagePopup("missing_required_data")
				}
				else if (!fragment.confirmMatches) {
					fragment.getMainActivity()?.showErrorMessagePopup("email_addresses_do_not_match")
				}
				else if (!fragment.emailValid) {
					fragment.getMainActivity()?.showErrorMessagePopup("invalid_email_address")
				}
				else {
					// everything is fine, let's go to the next page
					val expectedEmail = fragment.enteredEmail
					// Only after the server accepts the email is it stored as the pending
					// registration and on the fragment, and then the flow moves to the next page.
					SupercellId.sharedServices.ingameAccountApi.createYoungPlayer(expectedEmail).subscribeUiWith(fragment, onSuccess = {
						SupercellId.setPendingRegistrationWithEmail(expectedEmail, false)
						fragment.email = expectedEmail
						fragment.registerFlowFragment?.moveToNext()
					}, onError = {
						fragment.getMainActivity()?.showErrorMessagePopup(it)
					})
				}
			}
			else -> {
				// trusted adult info
				SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.BUTTON_01)
				// This branch leaves the OK and Cancel buttons enabled.
				fragment.getMainActivity()
					?.showMessagePopup("trusted_adult_info_heading", "trusted_adult_info_description", "trusted_adult_info_btn")
			}
		}
	}
}
