/*
 * Shows every error from the phone PIN step as a popup. For the expired-protection API error it
 * also drops the pending modification and goes back.
 */
package app.elsato

import api.ApiException
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId

object ProtectionErrorHandler2 : (EnablePhonePinFragment, Exception) -> Unit {
	
	override fun invoke(fragment: EnablePhonePinFragment, exception: Exception) {
		fragment.getMainActivity()?.showErrorMessagePopup(exception)
		
		if (exception is ApiException && exception.error == "enable_account_protection_expired") {
			SupercellId.clearPendingElsaToModification()
			fragment.getMainActivity()?.backAction()
		}
	}
}
