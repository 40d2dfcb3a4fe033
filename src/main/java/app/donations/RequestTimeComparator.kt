/*
 * Orders friend request rows by descending timestamp, so null rows or null timestamps sort last.
 */
package app.donations

import java.util.Comparator

class RequestTimeComparator : Comparator<FriendRequestRow> {
    override fun compare(a: FriendRequestRow?, b: FriendRequestRow?): Int =
        compareValues(b?.timestamp, a?.timestamp)
}
