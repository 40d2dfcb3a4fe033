/*
 * Shows an error as a popup on the nickname fragment's main activity, doing nothing when there is
 * none.
 */
package onboarding

import app.dialog2.getMainActivity

internal object ErrorPopupHandler : (NicknameFragment, Exception) -> Unit {

    override fun invoke(nicknameFragment: NicknameFragment, error: Exception) {
        nicknameFragment.getMainActivity()?.showErrorMessagePopup(error)
    }
}
