package com.sellerex.id.ui.ingame.friendrequests

import friendrequests.FriendRequestSentRow
import java.util.Comparator

// Orders sent requests by name with the given collator; a missing name counts as empty.
class CollatorNameComparator(private val comparator: Comparator<in String>) : Comparator<FriendRequestSentRow> {
    /**
     * Rows without a name compare equal to each other, so a stable sort keeps their incoming
     * order.
     */
    override fun compare(o1: FriendRequestSentRow, o2: FriendRequestSentRow): Int {
        return comparator.compare(o1.name.orEmpty(), o2.name.orEmpty())
    }
}
