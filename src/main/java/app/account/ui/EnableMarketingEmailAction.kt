/*
 * Each invoke passes the negated flag to setSettings, so true sends false, and returns its
 * Deferred result.
 */
package app.account.ui

import app.profile2.IdSubscriptions
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred

class EnableMarketingEmailAction(private val host: Boolean) {

    operator fun invoke(): Deferred<IdSubscriptions> {
        return SupercellId.sharedServices.ingameSettingsApi.setSettings(!host)
    }
}
