/*
 * Orders sent-invite rows by name with the given comparator; a missing name counts as empty.
 */
package app.friends2

class SentInviteNameComparator<T>(
  private val nameComparator: Comparator<in String>
) : Comparator<T> {
  override fun compare(o1: T, o2: T): Int {
    return nameComparator.compare(
      (o1 as FriendRow).name ?: "",
      (o2 as FriendRow).name ?: ""
    )
  }
}
