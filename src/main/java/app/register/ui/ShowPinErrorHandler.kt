/*
 * Shows the given exception in an error popup on the fragment's main activity, if attached.
 */
package app.register.ui

import app.dialog2.getMainActivity

internal object ShowPinErrorHandler : (PinEntryFragment, Exception) -> Unit {
	override fun invoke(fragment: PinEntryFragment, exception: Exception) {
		fragment.getMainActivity()?.showErrorMessagePopup(exception)
	}
}
