/*
 * Runs once a nickname is confirmed: drops the pending registration, refreshes shared services,
 * then advances the parent register flow if one is present.
 */
package app.register.ui

import com.sellerex.id.SupercellId

internal object NicknameConfirmedHandler : (PinEntryFragment, String) -> Unit {
	override fun invoke(fragment: PinEntryFragment, nickname: String) {
		// successful binding
		// update and finish
		SupercellId.clearPendingRegistration()
		SupercellId.updateSharedServices()
		SupercellId.sharedServices.validatedGameAccountNickname
		fragment.registerFlowFragment?.moveToNext()
	}
}
