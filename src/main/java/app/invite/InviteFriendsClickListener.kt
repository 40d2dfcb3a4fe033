/*
 * Routes taps on the invite friends screen to one of four actions picked by the constructor's
 * action value. Each branch logs a click under one analytics category, then reaches the main
 * activity through the fragment to show a popup, push a screen or open the share sheet. The share
 * branch also reads and sets the fragment's pendingRefresh flag.
 */
package app.invite

import android.view.View
import androidx.core.app.ShareCompat
import app.dialog2.getMainActivity
import app.profile.ProfileState
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.invitefriends.friends.ZenleLinFragment
import com.sellerex.id.ui.scancode.ScanCodeFragment

// Handles the invite friends screen buttons; action 0 is the QR code info, 1 scan code, 2 share invite,
// anything else the in-game friends list.
class InviteFriendsClickListener(val fragment: InviteFriendsFragment, val action: Int) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {
            0 -> {
                SupercellId.sharedServices.analytics.trackEvent(
                    InviteFriendsClickListener.CATEGORY_NAME, "click", "My QR code info")
                fragment.getMainActivity()?.also { it.showMyCodeInfoDialogPopup(v) }
            }
            1 -> {
                SupercellId.sharedServices.analytics.trackEvent(
                    InviteFriendsClickListener.CATEGORY_NAME, "click", "Scan QR code")
                fragment.getMainActivity()?.push(ScanCodeFragment.BackStackEntry())
            }
            2 -> {
                // Taps are ignored while pendingRefresh is set, and this branch sets it below, so
                // a second tap cannot open another share sheet.
                if (fragment.pendingRefresh) {
                    return
                }
                SupercellId.sharedServices.analytics.trackEvent(
                    InviteFriendsClickListener.CATEGORY_NAME, "click", "Share invite")
                val profileState = SupercellId.sharedServices.profile.state as ProfileState?
                val url = profileState?.profile?.universalLink ?: return
                fragment.pendingRefresh = true
                fragment.getMainActivity()?.also {
                    // If getMainActivity returns null, nothing opens. The chooser title falls back
                    // to an empty string when the localized asset is missing.
                    ShareCompat.IntentBuilder.from(it)
                        .setType("text/plain")
                        .setChooserTitle(SupercellId.sharedServices.localAssets.instantString("account_invite_friends_share_title").orEmpty())
                        .setText(url)
                        .startChooser()
                }
            }
            else -> {
                SupercellId.sharedServices.analytics.trackEvent(
                    InviteFriendsClickListener.CATEGORY_NAME, "click", "Invite in-game friends")
                fragment.getMainActivity()?.push(ZenleLinFragment.BackStackEntry())
            }
        }
    }

    companion object {
        private const val CATEGORY_NAME = "Invite Friends"
    }
}
