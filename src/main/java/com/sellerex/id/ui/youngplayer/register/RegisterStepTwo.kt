/*
 * Supplies the second registration step as a new YoungPlayerEmailFragment on each invocation.
 */
package com.sellerex.id.ui.youngplayer.register

import app.register.ui.RegisterPageFragment
import app.register.ui.YoungPlayerEmailFragment

internal object RegisterStepTwo : () -> RegisterPageFragment {
    override fun invoke(): RegisterPageFragment = YoungPlayerEmailFragment()
}
