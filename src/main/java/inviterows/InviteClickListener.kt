package inviterows

import android.view.View
import app.dialog2.mainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdSocialAccount
import com.sellerex.id.ui.ingame.invite.IngameInviteToPlayFragment
import com.sellerex.id.ui.publicprofile.PublicProfileFragment

/**
 * Clicks on a friend row of the invite-to-play list. Built as (adapter, row) it is the row's
 * invite button and invites that friend; built as (row, adapter) it is the row itself and opens
 * the friend's profile.
 */
internal class InviteClickListener private constructor(
        private val adapter: IngameInviteToPlayFragment.FriendsAdapter,
        private val row: FriendRow,
        private val invite: Boolean
) : View.OnClickListener {

    constructor(adapter: IngameInviteToPlayFragment.FriendsAdapter, row: FriendRow) : this(adapter, row, true)

    constructor(row: FriendRow, adapter: IngameInviteToPlayFragment.FriendsAdapter) : this(adapter, row, false)

    override fun onClick(view: View) {
        val fragment = adapter.fragment
        if (invite) {
            // One press sends one invite.
            view.isEnabled = false
            SupercellId.sharedServices.analytics.trackEvent("Invite to Play", "click", "Invite")
            fragment.sendInvites(listOf(row))
        } else {
            fragment.mainActivity?.push(PublicProfileFragment.BackStackEntry(
                    null,
                    IdSocialAccount.Scid(row.account),
                    row.name,
                    row.image,
                    row.friend.relationship,
                    row.friend.blockIncomingFriendRequests,
                    null))
        }
    }
}
