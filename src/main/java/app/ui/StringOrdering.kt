/*
 * Comparison that puts non-empty strings before null or empty ones. Two strings of the same kind
 * compare as equal.
 */
@file:JvmName("StringOrdering")

package app.ui

fun emptyStringsLast(first: String?, second: String?): Int  {
    val firstNonEmpty = first?.isNotEmpty() == true
    val secondNonEmpty = second?.isNotEmpty() == true
    return if (firstNonEmpty && !secondNonEmpty) -1
    else if (!firstNonEmpty && secondNonEmpty) 1
    else 0
}
