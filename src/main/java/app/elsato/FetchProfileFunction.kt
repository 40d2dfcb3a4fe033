/*
 * Ignores its Unit input and returns the shared profile Deferred for chaining.
 */
package app.elsato

import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import kotlinx.coroutines.Deferred

object FetchProfileFunction : (Unit) -> Deferred<IdProfile> {
    override fun invoke(it: Unit) = SupercellId.sharedServices.profile.profile
}
