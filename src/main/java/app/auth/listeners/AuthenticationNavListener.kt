/*
 * Handles clicks in the authentication navigation fragment: action 0 passes the clicked view to
 * the owner's back handling, and any other code opens the FAQ and records an analytics event.
 */
package app.auth.listeners

import android.view.View
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.faq.FaqFragment

class AuthenticationNavListener(val owner: AuthenticationFragment.NavigationFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> owner.handleBackAction(view)
            else -> {
                owner.getMainActivity()?.push(FaqFragment.BackStackEntry(false))
                SupercellId.sharedServices.analytics.trackEvent(
                    "Authentication", "click", "FAQ"
                )
            }
        }
    }
}
