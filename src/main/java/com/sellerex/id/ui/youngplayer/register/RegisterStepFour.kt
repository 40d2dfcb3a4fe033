/*
 * Supplies the fourth registration step, creating a new YoungPlayerRegisterDoneFragment each time
 * it is invoked.
 */
package com.sellerex.id.ui.youngplayer.register

import app.register.ui.RegisterPageFragment
import app.register.ui.YoungPlayerRegisterDoneFragment

internal object RegisterStepFour : () -> RegisterPageFragment {
    override fun invoke(): RegisterPageFragment = YoungPlayerRegisterDoneFragment()
}
