/*
 * Works like the e-mail action: the negated flag goes to setSettings and the Deferred result comes
 * back.
 */
package app.account.ui

import app.profile2.IdSubscriptions
import com.sellerex.id.SupercellId
import kotlinx.coroutines.Deferred

class EnableMarketingScopeAction(private val host: Boolean) {

    operator fun invoke(): Deferred<IdSubscriptions> {
        return SupercellId.sharedServices.ingameSettingsApi.setSettings(!host)
    }
}
