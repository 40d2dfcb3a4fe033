/*
 * Lets each login step fragment read and write state held by its parent login flow fragment, so
 * all steps share one set of values. With no such parent, the getters return false, null or an
 * empty pin, and the setters do nothing.
 */
package app.quadalin

import app.dialog2.BaseTabFragment
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.youngplayer.login.YoungPlayerLoginFlowFragment

abstract class BaseLoginStepFragment : BaseTabFragment() {

    var bound: Boolean
        get() = loginFlowFragment?.bound ?: false
        set(value) {
            loginFlowFragment?.bound = value
        }

    val forcedLogin: Boolean
        get() = loginFlowFragment?.forcedLogin ?: false

    var email: String?
        get() = loginFlowFragment?.loginDetails?.email
        set(value) {
            // loginDetails is replaced by a copy rather than changed in place; if it is null, the
            // new email is dropped.
            loginFlowFragment?.loginDetails?.let {
                loginFlowFragment?.loginDetails = it.copy(email = value)
            }
        }

    var remember: Boolean
        get() = loginFlowFragment?.loginDetails?.remember ?: false
        set(value) {
            loginFlowFragment?.loginDetails?.let {
                loginFlowFragment?.loginDetails = it.copy(remember = value)
            }
        }

    var system: IdConnectedSystem?
        get() = loginFlowFragment?.system
        set(value) {
            loginFlowFragment?.system = value
        }

    var pin: String
        get() = loginFlowFragment?.pin ?: ""
        set(value) {
            loginFlowFragment?.pin = value
        }

    /**
     * The safe cast yields null when the parent is missing or of another type. Subclasses may
     * override this property to supply the flow fragment another way.
     */
    open val loginFlowFragment: YoungPlayerLoginFlowFragment?
        get() = parentFragment as? YoungPlayerLoginFlowFragment

}
