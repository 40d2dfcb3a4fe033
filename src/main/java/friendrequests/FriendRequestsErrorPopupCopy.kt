package friendrequests

import app.dialog2.getMainActivity
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment

/**
 * Behaves the same as FriendRequestsErrorPopup and is skipped when there is no main activity.
 */
internal val FriendRequestsErrorPopupCopy: IngameFriendRequestsFragment.(Exception) -> Unit = {
    getMainActivity()?.showErrorMessagePopup(it)
}
