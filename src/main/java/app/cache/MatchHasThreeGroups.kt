/*
 * Accepts matches with exactly three group values: the whole match plus two captures.
 */
package app.cache

internal object MatchHasThreeGroups : (MatchResult) -> Boolean {
    override fun invoke(it: MatchResult) = it.groupValues.size == 3
}
