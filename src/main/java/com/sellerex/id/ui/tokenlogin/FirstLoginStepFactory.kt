/*
 * Supplies the first token-login step, returning a new LoginConfirmFragment each time it is
 * invoked.
 */
package com.sellerex.id.ui.tokenlogin

import loginflow.LoginConfirmFragment
import loginflow.TokenLoginStepFragment

object FirstLoginStepFactory : () -> TokenLoginStepFragment {
    override fun invoke(): TokenLoginStepFragment {
        return LoginConfirmFragment()
    }
}
