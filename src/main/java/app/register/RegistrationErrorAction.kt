/*
 * Failure handler for account creation: shows the exception in the main activity's error popup.
 */
package app.register

import app.dialog2.FragmentUtils

object RegistrationErrorAction : (RegisterEnterEmailFragment, Exception) -> Unit {
    override fun invoke(fragment: RegisterEnterEmailFragment, exception: Exception) {
        FragmentUtils.getMainActivity(fragment)?.showErrorMessagePopup(exception)
    }
}
