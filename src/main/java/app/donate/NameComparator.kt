/*
 * Orders FriendRow items by name through the delegate comparator, with a null name compared as an
 * empty string.
 */
package app.donate

class NameComparator<T>(val delegate: Comparator<in String>) : Comparator<T> {
    override fun compare(o1: T, o2: T): Int { return delegate.compare(
        (o1 as FriendRow).name ?: "",
        (o2 as FriendRow).name ?: ""
    ) }
}
