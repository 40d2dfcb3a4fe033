/*
 * Handles a click on the authentication screen by action code: 0 pushes the login flow, 1 goes
 * back, and any other code opens the FAQ and records an analytics event.
 */
package app.auth.listeners

import android.view.View
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.faq.FaqFragment

class AuthenticationClickListener(val fragment: AuthenticationFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        // The main activity may be absent, and then the click does nothing.
        when (action) {
            0 -> fragment.getMainActivity()?.let { it.push(it.loginFlowBackStackEntry()) }
            1 -> fragment.getMainActivity()?.backAction()
            else -> {
                fragment.getMainActivity()?.push(FaqFragment.BackStackEntry(false))
                SupercellId.sharedServices.analytics.trackEvent(
                    "Authentication", "click", "FAQ"
                )
            }
        }
    }
}
