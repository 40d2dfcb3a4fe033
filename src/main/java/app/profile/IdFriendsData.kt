/*
 * A friends list, flagged initial when it comes from a full reset.
 */
package app.profile

import com.sellerex.id.IdFriend

internal data class IdFriendsData(
		val friends: List<IdFriend>,
		val initial: Boolean
)
