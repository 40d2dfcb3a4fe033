/*
 * Helpers that build maps while dropping absent entries or absent values.
 */
package app.ui

fun <K, V> mapOfNotNull(vararg pairs: Pair<K, V>?): Map<K, V> {
    return pairs.filterNotNull().toMap()
}

fun <K, V> mapOfValueNotNull(vararg pairs: Pair<K, V?>): Map<K, V> {
    return pairs.mapNotNull { pair ->
        pair.second?.let { pair.first to it }
    }.toMap()
}

fun <K, V> Map<K, V>.plusOptional(map: Map<K, V>?): Map<K, V> {
    // A null map returns this receiver unchanged.
    return map?.let(this::plus) ?: this
}
