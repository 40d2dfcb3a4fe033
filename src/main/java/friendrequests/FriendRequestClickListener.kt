package friendrequests

import android.view.View
import app.dialog2.getMainActivity
import app.ui.ListItem
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

/**
 * For Accept, Decline and ClickProfile, item must be a FriendRequestReceivedRow. Any other action
 * value expects a FriendRequestSentRow.
 */
class FriendRequestClickListener(val owner: IngameFriendRequestsFragment.InvitesAdapter, val item: ListItem,
                                 val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            // Disabling the tapped button stops repeat taps from sending the same answer twice.
            Accept -> {
                (view as? android.widget.Button)?.isEnabled = false
                SupercellId.sharedServices.analytics.trackEvent("In-Game - Friend Requests", "click", "Accept")
                owner.fragment.confirmInvite(item as FriendRequestReceivedRow)
            }
            Decline -> {
                (view as? android.widget.Button)?.isEnabled = false
                SupercellId.sharedServices.analytics.trackEvent("In-Game - Friend Requests", "click", "Decline")
                owner.fragment.declineInvite(item as FriendRequestReceivedRow)
            }
            ClickProfile -> {
                // The received row holds a plain AccountId, so it is wrapped as Scid here. Nothing
                // opens if getMainActivity returns null.
                owner.fragment.getMainActivity()?.push(PublicProfileFragment.BackStackEntry(
                        null,
                        IdSocialAccount.Scid((item as FriendRequestReceivedRow).account),
                        item.name,
                        item.image,
                        item.friend.relationship,
                        item.friend.blockIncomingFriendRequests,
                        null))
            }
            else -> {
                owner.fragment.getMainActivity()?.push(PublicProfileFragment.BackStackEntry(
                        null,
                        (item as FriendRequestSentRow).account,
                        item.name,
                        item.image,
                        item.relationship,
                        item.blockIncomingFriendRequests,
                        null))
            }
        }
    }

    /**
     * These are plain Int codes, matched against action in onClick.
     */
    companion object {
        val Accept = 0
        val Decline = 1
        val ClickProfile = 2
    }
}
