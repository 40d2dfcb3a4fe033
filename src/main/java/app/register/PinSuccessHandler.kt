/*
 * Runs after binding succeeds: it clears the pending registration, refreshes shared services, then
 * moves the register flow to its next page.
 */
package app.register

import com.sellerex.id.SupercellId

object PinSuccessHandler : (RegisterEnterPinFragment, String) -> Unit {
    override fun invoke(owner: RegisterEnterPinFragment, scid: String) {
        SupercellId.clearPendingRegistration()
        SupercellId.updateSharedServices()
        SupercellId.sharedServices.validatedGameAccountNickname
        owner.registerFlowFragment?.moveToNext()
    }
}
