/*
 * Orders list entries by one of two rules chosen by mode. Mode 0 treats source as presence
 * statuses keyed by account and puts online FriendRows first. Any other mode treats source as an
 * ordered set of substrings. Both arguments are cast on every call, so they must match the mode.
 */
package app.friends2

import app.profile2.IdPresenceStatus
import com.sellerex.id.model.AccountId

class FriendComparator(private val source: Any, private val mode: Int) : Comparator<Any> {
    override fun compare(left: Any, right: Any): Int {
        when (mode) {
            0 -> {
                val statuses = source as Map<AccountId, Map<*, IdPresenceStatus>>

                // A friend is online when any of their known presences is online
                fun FriendRow.isOnline(): Boolean =
                    account.scid?.let { scid -> statuses[scid]?.values?.any { it.online } } ?: false

                val left = left as FriendRow
                val right = right as FriendRow

                val leftOnline = left.isOnline()
                val rightOnline = right.isOnline()

                // Online friends sort first; otherwise equal
                return -compareValues(leftOnline, rightOnline)
            }

            else -> {
                val prioritizedAssets = source as Set<String>
                val leftJob = left as String
                val rightJob = right as String
                // Despite the names, rightPos is the rank of left: the index of the first set
                // entry left contains, or Int.MAX_VALUE when it contains none. With entries [a,
                // b], "xb" against "ya" gives 1 - 0, so "ya" sorts first.
                val rightPos =
                    prioritizedAssets.asSequence().indexOfFirst { leftJob.contains(it) }.takeIf { it != -1 } ?: Int.MAX_VALUE
                val leftPos =
                    prioritizedAssets.asSequence().indexOfFirst { rightJob.contains(it) }.takeIf { it != -1 } ?: Int.MAX_VALUE
                return rightPos - leftPos
            }
        }
    }
}
