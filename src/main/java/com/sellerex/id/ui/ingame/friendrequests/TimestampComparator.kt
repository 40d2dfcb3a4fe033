/*
 * Provides the order for received friend request rows by comparing their timestamps with the
 * arguments swapped.
 */
package com.sellerex.id.ui.ingame.friendrequests

import friendrequests.FriendRequestReceivedRow
import java.util.Comparator

// Newest received requests first.
class TimestampComparator : Comparator<FriendRequestReceivedRow> {
    override fun compare(o1: FriendRequestReceivedRow, o2: FriendRequestReceivedRow): Int = compareValues(o2.timestamp, o1.timestamp)
}
