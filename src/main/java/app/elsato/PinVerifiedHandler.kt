package app.elsato

/**
 * Stores the returned email state first, then advances the flow.
 */
object PinVerifiedHandler : (EnablePhonePinFragment, String) -> Unit {
	
	override fun invoke(fragment: EnablePhonePinFragment, emailState: String) {
		fragment.details = fragment.details?.copy(
			emailState = emailState
		)
		
		fragment.flowFragment?.moveToNext()
	}
}
