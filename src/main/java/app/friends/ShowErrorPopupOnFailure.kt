/*
 * Failure handler that shows the exception in an error popup, doing nothing without a main
 * activity.
 */
package app.friends

import com.sellerex.id.ui.ingame.addfriends.IngameFriendRequestsFragment
import app.dialog2.getMainActivity

val ShowErrorPopupOnFailure: (IngameFriendRequestsFragment, Exception) -> Unit = { fragment, exception ->
    fragment.getMainActivity()?.showErrorMessagePopup(exception)
}
