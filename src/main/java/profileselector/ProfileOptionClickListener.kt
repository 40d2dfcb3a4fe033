/*
 * Handles taps on the option rows of the profile selector, choosing by action. Action 0 opens the
 * authentication screen, 1 starts the login flow with forced login, 2 starts it with the
 * fragment's own forced-login setting, and any other value starts registration. Each branch
 * records an analytics event first and then pushes a back-stack entry onto the fragment's main
 * activity. The push is skipped when no main activity is found.
 */
package profileselector

import android.view.View
import app.dialog2.getMainActivity
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment

class ProfileOptionClickListener(
    val owner: ProfileSelectorFragment.ProfileAdapter,
    val action: Int
): View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val sharedServices = SupercellId.sharedServices
                sharedServices.analytics.trackEvent("Saved Credentials", "click", "Create / Log in with other ID")
                owner.fragment.getMainActivity()?.push(AuthenticationFragment.BackStackEntry(true))
            }
            1 -> {
                val sharedServices = SupercellId.sharedServices
                sharedServices.analytics.trackEvent("Saved Credentials", "click", "Log in with other ID")
                val mainActivity = owner.fragment.getMainActivity()
                if (mainActivity != null) {
                    // Only forcedLogin is named, so the entry's other parameters keep their
                    // defaults.
                    mainActivity.push(mainActivity.loginFlowBackStackEntry(forcedLogin = true))
                }
            }
            2 -> {
                val sharedServices = SupercellId.sharedServices
                sharedServices.analytics.trackEvent("Saved Credentials", "click", "Login with another account")
                val mainActivity = owner.fragment.getMainActivity()
                if (mainActivity != null) {
                    // Unlike option 1, which always forces login, this passes the fragment's own
                    // forced-login state.
                    mainActivity.push(mainActivity.loginFlowBackStackEntry(null, owner.fragment.isForcedLogin))
                }
            }
            else -> {
                val sharedServices = SupercellId.sharedServices
                sharedServices.analytics.trackEvent("Saved Credentials", "click", "Register a new account")
                val mainActivity = owner.fragment.getMainActivity()
                if (mainActivity != null) {
                    mainActivity.push(mainActivity.registerFlowBackStackEntry(null))
                }
            }
        }
    }
}
