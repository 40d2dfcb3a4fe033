/*
 * Takes the Unit from the preceding call and returns the profile service's profile Deferred for
 * chaining.
 */
package galrevo

import com.sellerex.id.SupercellId
import com.sellerex.id.model.IdProfile
import kotlinx.coroutines.Deferred

object LoadProfile : (Unit) -> Deferred<IdProfile?> {
    override fun invoke(param: Unit): Deferred<IdProfile?> {
        return SupercellId.sharedServices.profile.profile
    }
}
