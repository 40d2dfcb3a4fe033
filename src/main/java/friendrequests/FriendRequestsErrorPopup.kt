package friendrequests

import app.dialog2.getMainActivity
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment

/**
 * Does nothing when getMainActivity returns null.
 */
internal val FriendRequestsErrorPopup: IngameFriendRequestsFragment.(Exception) -> Unit = {
    getMainActivity()?.showErrorMessagePopup(it)
}
