/*
 * Small helpers, including one that turns null or empty strings into null.
 */
package whitelist

internal fun String?.nullIfEmpty(): String? = if (isNullOrEmpty()) null else this

fun fatalError(message : String) {
    // intentionally left empty
}
