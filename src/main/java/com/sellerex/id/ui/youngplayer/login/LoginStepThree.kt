/*
 * Supplies the third login step as a new PinLoginFragment on each invocation.
 */
package com.sellerex.id.ui.youngplayer.login

import app.quadalin.BaseLoginStepFragment
import app.quadalin.PinLoginFragment

internal object LoginStepThree : () -> BaseLoginStepFragment {
    override fun invoke(): BaseLoginStepFragment = PinLoginFragment()
}
