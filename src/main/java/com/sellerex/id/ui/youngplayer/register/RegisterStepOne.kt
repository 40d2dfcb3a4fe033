/*
 * Supplies the first registration step as a new RegisterIntroFragment on each invocation.
 */
package com.sellerex.id.ui.youngplayer.register

import app.register.ui.RegisterIntroFragment
import app.register.ui.RegisterPageFragment

internal object RegisterStepOne : () -> RegisterPageFragment {
    override fun invoke(): RegisterPageFragment = RegisterIntroFragment()
}
