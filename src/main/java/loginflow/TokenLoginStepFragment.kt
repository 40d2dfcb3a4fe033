/*
 * Base for token-login steps that reads the parent TokenLoginFlowFragment's state on every access.
 * Without that parent, bound is false, system and email are null, and scidToken is an empty
 * string.
 */
package loginflow

import app.dialog2.BaseTabFragment
import com.sellerex.id.model.IdConnectedSystem
import com.sellerex.id.ui.tokenlogin.TokenLoginFlowFragment

abstract class TokenLoginStepFragment : BaseTabFragment() {

    open val loginFlowFragment: TokenLoginFlowFragment?
        get() = parentFragment as? TokenLoginFlowFragment

    val bound: Boolean
        get() = loginFlowFragment?.bound ?: false

    val system: IdConnectedSystem?
        get() = loginFlowFragment?.system

    val email: String?
        get() = loginFlowFragment?.email

    val scidToken: String
        get() = loginFlowFragment?.scidToken ?: ""
}
