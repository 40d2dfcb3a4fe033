/*
 * Supplies the second token-login step, returning a new GameConnectedFragment each time it is
 * invoked.
 */
package com.sellerex.id.ui.tokenlogin

import loginflow.GameConnectedFragment
import loginflow.TokenLoginStepFragment

object SecondLoginStepFactory : () -> TokenLoginStepFragment {
    override fun invoke(): TokenLoginStepFragment {
        return GameConnectedFragment()
    }
}
