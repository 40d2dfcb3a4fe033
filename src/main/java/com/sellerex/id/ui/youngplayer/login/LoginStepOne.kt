/*
 * Supplies the first login step as a new IntroStepFragment on each invocation.
 */
package com.sellerex.id.ui.youngplayer.login

import app.quadalin.BaseLoginStepFragment
import app.quadalin.IntroStepFragment

internal object LoginStepOne : () -> BaseLoginStepFragment {
    override fun invoke(): BaseLoginStepFragment = IntroStepFragment()
}
