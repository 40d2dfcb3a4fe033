/*
 * Hands a changed consent scope to the host's updateScopeSettings, which updates the cache and
 * that row.
 */
package app.account.ui

import app.profile2.IdSubscriptions

class ScopeConsentHandler(private val host: SubscriptionsSettingsFragment) : (IdSubscriptions.ConsentScope) -> Unit {

    override operator fun invoke(marketingScopeConsent: IdSubscriptions.ConsentScope) {
        host.updateScopeSettings(marketingScopeConsent)
    }
}
