/*
 * Supplies the fourth login step, creating a new YoungPlayerLoginConfirmFragment each time it is
 * invoked.
 */
package com.sellerex.id.ui.youngplayer.login

import app.quadalin.BaseLoginStepFragment
import app.quadalin.YoungPlayerLoginConfirmFragment

internal object LoginStepFour : () -> BaseLoginStepFragment {
    override fun invoke(): BaseLoginStepFragment = YoungPlayerLoginConfirmFragment()
}
