/*
 * Orders friend rows by display name with the given string comparator, treating a null name as
 * empty.
 */
package zenlelin

internal class NameComparator(
    private val comparator: Comparator<in String>
) : Comparator<Any> {

    override fun compare(o1: Any, o2: Any): Int {
        val n1 = (o1 as FriendRow).name ?: ""
        val n2 = (o2 as FriendRow).name ?: ""
        return comparator.compare(n1, n2)
    }
}
