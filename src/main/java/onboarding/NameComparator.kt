/*
 * Orders friend rows by name with the supplied string comparator, treating a null name as the
 * empty string.
 */
package onboarding

import onboarding.InviteFriendsFragment2.FriendRow

internal class NameComparator(private val comparator: Comparator<in String>) :
    Comparator<FriendRow> {
    override fun compare(
        friend1: FriendRow,
        friend2: FriendRow,
    ): Int {
        val name1 = friend1.name ?: ""
        val name2 = friend2.name ?: ""
        return comparator.compare(name1, name2)
    }
}
