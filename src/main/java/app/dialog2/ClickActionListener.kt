/*
 * Turns an integer action id into what a click does: ids 0 and 1 dismiss the SupercellId UI, ids 2
 * to 4 log a "Retry" click and then reload friends, and any other id only reloads friends.
 */
package app.dialog2

import android.view.View
import com.sellerex.id.SupercellId

class ClickActionListener(val actionId: Int ): View.OnClickListener {
    override fun onClick(v: View?) {
        when(actionId) {
            0-> SupercellId.dismiss()
            1-> SupercellId.dismiss()
            2-> {
                SupercellId.sharedServices.analytics.trackEvent("In-Game - Friend Requests", "click", "Retry")
                SupercellId.sharedServices.friends.getFriends()
            }
            3-> {
                SupercellId.sharedServices.analytics.trackEvent("In-Game - Friend Requests", "click", "Retry")
                SupercellId.sharedServices.friends.getFriends()
            }
            // Same reload as ids 2 and 3, but logged under the invite category.
            4-> {
                SupercellId.sharedServices.analytics.trackEvent("Invite to Play", "click", "Retry")
                SupercellId.sharedServices.friends.getFriends()
            }
            else-> SupercellId.sharedServices.friends.getFriends()
        }
    }
}
