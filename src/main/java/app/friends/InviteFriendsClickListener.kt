/*
 * Dispatches taps on the invite-friends screen by action code: 0 shows the my-code info popup, 1
 * opens the QR scanner, 2 shares the profile's universal link through a system chooser, and any
 * other code opens friend requests. Each branch logs an analytics event first, except that a share
 * tap is dropped before logging while the fragment's wasResumed flag is set. Nothing is pushed or
 * shown when the fragment has no main activity.
 */
package app.friends

import android.view.View
import androidx.core.app.ShareCompat
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.ingame.addfriends.IngameAddFriendsFragment
import com.sellerex.id.ui.ingame.friendrequests.IngameFriendRequestsFragment
import com.sellerex.id.ui.scancode.ScanCodeFragment
import app.dialog2.getMainActivity
import app.profile.ProfileState

internal class InviteFriendsClickListener(
    private val fragment: IngameAddFriendsFragment,
    private val action: Int
) : View.OnClickListener  {

    override fun onClick(view: View) {
        when(action) {
            0 -> {
                SupercellId.sharedServices.analytics.trackEvent("In-game - Invite Friends", "click", "My QR code info")
                fragment.getMainActivity()?.run {
                    showMyCodeInfoDialogPopup(this, view)
                }
            }
            1 -> {
                SupercellId.sharedServices.analytics.trackEvent("In-game - Invite Friends", "click", "Scan QR code")
                fragment.getMainActivity()?.push(ScanCodeFragment.BackStackEntry())
            }
            2 -> {
                // The flag is set only once a universal link is found, just before the chooser
                // starts, so later taps are ignored while it stays set; if the profile state or
                // its link is null, nothing is shared and the flag stays clear.
                if (fragment.wasResumed) return
                SupercellId.sharedServices.analytics.trackEvent("In-game - Invite Friends", "click", "Share invite")
                (SupercellId.sharedServices.profile.state as ProfileState?)?.profile?.universalLink?.also { universalLink ->
                    fragment.wasResumed = true
                    fragment.getMainActivity()?.run {
                        ShareCompat.IntentBuilder.from(this)
                            .setType("text/plain")
                            .setChooserTitle(SupercellId.sharedServices.localAssets.instantString("account_invite_friends_share_title") ?: "")
                            .setText(universalLink)
                            .startChooser()
                    }

                }
            }
            else -> {
                SupercellId.sharedServices.analytics.trackEvent("In-game - Invite Friends", "click", "Friend requests")
                fragment.getMainActivity()?.push(IngameFriendRequestsFragment.BackStackEntry())
            }
        }
    }
}
