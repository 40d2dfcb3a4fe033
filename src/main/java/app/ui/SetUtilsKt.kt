/*
 * Builds a set of only the non-null arguments, kept in first-seen order.
 */
package app.ui

inline fun <T : Any> setOfNotNull(vararg elements: T?): Set<T> {
    return elements.filterNotNullTo(LinkedHashSet())
}
