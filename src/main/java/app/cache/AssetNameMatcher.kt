/*
 * Matches a whole line against LocalizationCache.lineRegex, returning null when it does not match.
 */
package app.cache

internal object AssetNameMatcher : (String) -> MatchResult? {
    override fun invoke(it: String) = LocalizationCache.lineRegex.matchEntire(it)
}
