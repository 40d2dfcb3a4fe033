/*
 * Supplies the fifth login step, creating a new GameConnectedStepFragment each time it is invoked.
 */
package com.sellerex.id.ui.youngplayer.login

import app.quadalin.BaseLoginStepFragment
import app.quadalin.GameConnectedStepFragment

internal object LoginStepFive : () -> BaseLoginStepFragment {
    override fun invoke(): BaseLoginStepFragment = GameConnectedStepFragment()
}
