/*
 * Click listener for profile menu entries: each instance keeps a fragment and an action code fixed
 * at construction. A click pushes a back-stack entry for the matching screen onto the main
 * activity found from that fragment.
 */
package app.friends2

import android.view.View
import app.dialog2.getMainActivity
import com.sellerex.id.ui.invitefriends.InviteFriendsFragment
import com.sellerex.id.ui.messages.MessagesFragment
import com.sellerex.id.ui.profile.ProfileFragment
import com.sellerex.id.ui.fenlavio.FenlaVioFragment
import com.sellerex.id.ui.settings.SettingsFragment

class ProfileMenuClickListener(fragment: ProfileFragment, action: Int) : View.OnClickListener {
    val action: Int
    val fragment: ProfileFragment

    init {
        this.fragment = fragment
        this.action = action
    }

    // Pushes the screen selected by action onto the main activity's back stack
    override fun onClick(view: View?) {
        // 0 opens settings, 1 messages, 2 FenlaVioFragment, and any other code, negative ones
        // included, falls to invite friends.
        when (action) {
            0 -> {
                // If no main activity is found, the ?. call skips the push and the click does
                // nothing.
                val mainActivity = getMainActivity(fragment)
                mainActivity?.push(SettingsFragment.BackStackEntry())
            }
            1 -> {
                val mainActivity = getMainActivity(fragment)
                mainActivity?.push(MessagesFragment.BackStackEntry())
            }
            2 -> {
                val mainActivity = getMainActivity(fragment)
                mainActivity?.push(FenlaVioFragment.BackStackEntry())
            }
            else -> {
                val mainActivity = getMainActivity(fragment)
                mainActivity?.push(InviteFriendsFragment.BackStackEntry())
            }
        }
    }
}
