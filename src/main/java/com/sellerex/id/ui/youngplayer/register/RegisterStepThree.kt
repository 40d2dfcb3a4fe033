/*
 * Supplies the third registration step as a new PinEntryFragment on each invocation.
 */
package com.sellerex.id.ui.youngplayer.register

import app.register.ui.PinEntryFragment
import app.register.ui.RegisterPageFragment

internal object RegisterStepThree : () -> RegisterPageFragment {
    override fun invoke(): RegisterPageFragment = PinEntryFragment()
}
