/*
 * Sorts ScoredRow items by score, highest first; null scores go last.
 */
package app.friends.ui

class ScoreComparator<T> : Comparator<T?> {

    override fun compare(a: T?, b: T?): Int {
        return compareValues((b as ScoredRow).score, (a as ScoredRow).score)
    }
}
