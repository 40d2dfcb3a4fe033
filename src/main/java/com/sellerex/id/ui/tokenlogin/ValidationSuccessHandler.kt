/*
 * After a successful validation, copies the bound flag and connected system into the fragment,
 * then notifies its dataChanged observers.
 */
package com.sellerex.id.ui.tokenlogin

import app.profile2.IdLoginValidateResponse

object ValidationSuccessHandler : (TokenLoginFlowFragment, IdLoginValidateResponse) -> Unit {
    override fun invoke(fragment: TokenLoginFlowFragment, response: IdLoginValidateResponse) {
        fragment.bound = response.isBound
        fragment.system = response.system

        fragment.dataChanged.notifyObservers()
    }
}
