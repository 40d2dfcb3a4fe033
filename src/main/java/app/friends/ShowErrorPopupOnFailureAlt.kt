/*
 * Same behaviour as ShowErrorPopupOnFailure: the exception goes to the main activity's error
 * popup, if there is one.
 */
package app.friends

import com.sellerex.id.ui.ingame.addfriends.IngameFriendRequestsFragment
import app.dialog2.getMainActivity

val ShowErrorPopupOnFailureAlt: (IngameFriendRequestsFragment, Exception) -> Unit = { fragment, exception ->
    fragment.getMainActivity()?.showErrorMessagePopup(exception)
}
