/*
 * After friend requests finish, triggers getFriends and merges the per-request error maps. It then
 * pairs the first error's localized message with its NormalizedError.
 */
package onboarding

import com.sellerex.id.SupercellId
import com.sellerex.id.util.NormalizedError

internal object FriendsResultHandler : (InviteFriendsFragment2, List<Map<String, Exception?>>) -> Unit {
    override fun invoke(fragment: InviteFriendsFragment2, results: List<Map<String, Exception?>>) {
        SupercellId.sharedServices.friends.getFriends()
        // When two maps share a key, the value from the later map wins.
        val errors = results.fold(mutableMapOf<String, Exception?>()) { acc, map -> acc.also { it.putAll(map) } }
        errors.values
                .firstOrNull()
                ?.let { it.localizedMessage to NormalizedError.from(it) }
    }
}
