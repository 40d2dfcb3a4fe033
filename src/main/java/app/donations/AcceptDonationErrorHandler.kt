/*
 * Shows the error from a failed donation acceptance in the main activity's popup, if the fragment
 * has one.
 */
package app.donations

import app.dialog2.getMainActivity

object AcceptDonationErrorHandler : (FriendsMessagesFragment, Exception) -> Unit {
    override fun invoke(fragment: FriendsMessagesFragment, error: Exception) {
        fragment.getMainActivity()?.showErrorMessagePopup(error)
    }
}
