package app.elsato

/**
 * Stores the returned phone authentication token first, then advances the flow.
 */
object PinVerifiedHandler : (EnablePhonePinFragment, String) -> Unit {
	
	override fun invoke(fragment: EnablePhonePinFragment, emailState: String) {
		fragment.details = fragment.details?.copy(
			phoneAuthenticationToken = emailState
		)
		
		fragment.flowFragment?.moveToNext()
	}
}
