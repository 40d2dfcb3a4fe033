/*
 * Base for login pages. Every property reads or writes state held by the parent LoginFlowFragment,
 * so all pages share one email, PIN, remember flag, bound flag and connected system. Outside such
 * a parent, reads give null, false or an empty PIN, and writes do nothing. Email and remember are
 * changed by copying loginDetails, so nothing is written while loginDetails is null.
 */
package login

import androidx.viewpager.widget.FlowPager
import app.dialog2.BaseTabFragment
import app.dialog2.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.IdLoginDetails
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.login.LoginFlowFragment

internal abstract class LoginPageFragment : BaseTabFragment() {
    open val loginFlowFragment: LoginFlowFragment?
        get() = parentFragment as? LoginFlowFragment

    var email: String?
        get() {
            return loginFlowFragment?.loginDetails?.email
        }
        set(value) {
            loginFlowFragment?.loginDetails?.let {
                loginFlowFragment?.loginDetails = it.copy(email = value)
            }
        }

    val forcedLogin: Boolean
        get() {
            return loginFlowFragment?.forcedLogin ?: false
        }

    var bound: Boolean
        get() {
            return loginFlowFragment?.bound ?: false
        }
        set(value) { loginFlowFragment?.bound = value }

    val remember: Boolean
        get() {
            return loginFlowFragment?.loginDetails?.remember ?: false
        }

    fun setRemember(remember: Boolean) {
        loginFlowFragment?.loginDetails?.let {
            loginFlowFragment?.loginDetails = it.copy(remember = remember)
        }
    }

    var pin: String
        get() {
            return loginFlowFragment?.pin ?: ""
        }
        set(value) { loginFlowFragment?.pin = value }

    var system: IdConnectedSystem?
        get() {
            return loginFlowFragment?.system
        }
        set(value) { loginFlowFragment?.system = value }

    /**
     * Moves the flow forward to [page]. A page that is not ahead of the shown one (the intro's
     * Cancel passes its own INITIAL_STATE) leaves the flow, as the email page's Cancel does.
     */
    fun next(page: Int) {
        // Without a parent view or pager, the call is ignored. With the pager on 1, next(2) moves
        // to 2, while next(1) or next(0) clears the pending login and goes back.
        val flowPager = loginFlowFragment?.view?.findViewById<FlowPager>(R.id.flowPager) ?: return
        if (page > flowPager.currentItem) {
            flowPager.currentItem = page
        } else {
            SupercellId.clearPendingLogin()
            mainActivity?.backAction()
        }
    }
}
