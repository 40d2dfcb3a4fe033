package inviterows

import java.text.Collator

/**
 * Orders friend rows by name in the player's language; a row without a name sorts by its tag.
 */
internal class CollatorComparator(private val collator: Collator) : Comparator<FriendRow> {
    override fun compare(o1: FriendRow, o2: FriendRow): Int = collator.compare(o1.name ?: o1.tag, o2.name ?: o2.tag)
}
