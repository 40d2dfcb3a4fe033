/*
 * Success callback for pin confirmation that passes the bound token and scid to bindAccount.
 */
package app.register

import app.profile2.ScidToken

object BindAccountSuccessHandler : (RegisterEnterPinFragment, ScidToken.BoundScidToken) -> Unit {
    override fun invoke(owner: RegisterEnterPinFragment, data: ScidToken.BoundScidToken) {
        owner.bindAccount(data.bindToken, data.scid)
    }
}
