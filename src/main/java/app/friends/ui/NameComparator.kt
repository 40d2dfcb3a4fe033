/*
 * Sorts ScoredRow items by name with the given comparator; a null name compares as an empty
 * string.
 */
package app.friends.ui

class NameComparator<T>(private val comparator: Comparator<in String>) : Comparator<T?> {

    override fun compare(a: T?, b: T?): Int {
        return comparator.compare((a as ScoredRow).name ?: "", (b as ScoredRow).name ?: "")
    }
}
