/*
 * Base class for registration pages that gives each page its parent flow fragment and the email
 * stored there.
 */
package app.register.ui

import app.dialog2.BaseTabFragment
import com.sellerex.id.ui.youngplayer.register.YoungPlayerRegisterFlowFragment

abstract class RegisterPageFragment : BaseTabFragment() {
    open val registerFlowFragment: YoungPlayerRegisterFlowFragment?
        get() = parentFragment as? YoungPlayerRegisterFlowFragment

    /**
     * Reads null and drops writes when the parent is not the flow fragment.
     */
    var email: String?
        get() = registerFlowFragment?.email
        set(value) { registerFlowFragment?.email = value }
}
