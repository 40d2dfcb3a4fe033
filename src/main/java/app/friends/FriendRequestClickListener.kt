/*
 * Handles taps on a friend request row, choosing the reaction from the action code it was built
 * with. Accept and decline disable the tapped button, log an analytics event and hand the row to
 * the adapter's fragment; any other code opens that requester's public profile. The item must be a
 * FriendRow, since every branch casts it to one.
 */
package app.friends

import android.view.View
import android.widget.Button
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.ingame.addfriends.IngameFriendRequestsFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import app.dialog2.getMainActivity
import app.ui.ListItem

class FriendRequestClickListener(
    private val adapter: IngameFriendRequestsFragment.InvitesAdapter,
    private val item: ListItem,
    private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when(action) {
            // Disabling the button before the call means a second tap cannot confirm the same
            // invite again; a view that is not a Button is left as it is.
            0 -> {
                (view as? Button?)?.apply { isEnabled = false }
                SupercellId.sharedServices.analytics.trackEvent("In-Game - Friend Requests", "click", "Accept")
                adapter.fragment.confirmInvite(item as FriendRow)
            }
            1 -> {
                (view as? Button?)?.apply { isEnabled = false }
                SupercellId.sharedServices.analytics.trackEvent("In-Game - Friend Requests", "click", "Decline")
                adapter.fragment.declineInvite(item as FriendRow)
            }
            else -> {
                adapter.fragment.getMainActivity()?.push(
                    (item as FriendRow).let {
                        PublicProfileFragment.BackStackEntry(
                            null,
                            IdSocialAccount.Scid(it.account),
                            it.name,
                            it.image,
                            it.relationship,
                            it.friend.blockIncomingFriendRequests,
                            null
                        )
                    }
                )
            }
        }
    }
}
