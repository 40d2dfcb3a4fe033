/*
 * Supplies the second login step as a new EmailLoginFragment on each invocation.
 */
package com.sellerex.id.ui.youngplayer.login

import app.quadalin.BaseLoginStepFragment
import app.quadalin.EmailLoginFragment

internal object LoginStepTwo : () -> BaseLoginStepFragment {
    override fun invoke(): BaseLoginStepFragment = EmailLoginFragment()
}
