/*
 * Orders pairs by their second element, read as a nullable Int; nulls sort first.
 */
package app.friends.ui

class PairSecondComparator<T> : Comparator<T?> {

    override fun compare(a: T?, b: T?): Int {
        return compareValues((a as Pair<*, *>).second as Int?, (b as Pair<*, *>).second as Int?)
    }
}
