/*
 * Gives each registration page shared access to the email and marketing choice kept by the parent
 * flow fragment. Without that parent, reads return null or false and writes are dropped.
 */
package app.register

import app.dialog2.BaseTabFragment
import com.sellerex.id.ui.register.RegisterFlowFragment

abstract class BaseRegisterPage : BaseTabFragment() {
    open val registerFlowFragment: RegisterFlowFragment?
        get() = parentFragment as? RegisterFlowFragment

    var email: String?
        get() = registerFlowFragment?.email
        set(value) {
            registerFlowFragment?.email = value
        }

    var acceptMarketing: Boolean
        get() = registerFlowFragment?.acceptMarketing ?: false
        set(value) {
            registerFlowFragment?.acceptMarketing = value
        }
}
