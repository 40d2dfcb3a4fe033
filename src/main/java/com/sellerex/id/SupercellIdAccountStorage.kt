package com.sellerex.id

/**
 * Account storage a host may hand to SupercellId.setupWithDelegate. Without one, the SDK keeps the
 * accounts itself (app.ui.AccountStorage implements this interface).
 */
interface SupercellIdAccountStorage {
    val currentAccount: IdAccount?
    val accounts: Array<IdAccount>

    fun getPendingLogin(): IdLoginDetails?
    fun setPendingLoginWithEmail(email: String, rememberMe: Boolean)
    fun clearPendingLogin()

    fun getPendingRegistration(): IdPendingRegistration?
    fun setPendingRegistrationWithEmail(email: String, rememberMe: Boolean)
    fun clearPendingRegistration()

    fun isTutorialComplete(): Boolean
    fun setTutorialComplete()

    fun forgetAccount(supercellId: String, email: String?)
}
