/*
 * On a failed scope change, restores that scope's row from the host's cached settings, then shows
 * an error popup.
 */
package app.account.ui

import app.dialog2.getMainActivity

class ScopeRollbackErrorHandler(private val host: SubscriptionsSettingsFragment, private val scopeId: String) : (Exception) -> Unit {

    override operator fun invoke(exception: Exception) {
        host.rollbackScopeSettings(scopeId)
        host.getMainActivity()?.showErrorMessagePopup(exception)
    }
}
