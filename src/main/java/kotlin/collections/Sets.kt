package kotlin.collections

public operator fun <T> Set<T>.minus(elements: Iterable<T>): Set<T> {
    // The result may be a non-Set collection, so it is handled by the branches below.
    val other = elements.convertToSetForSetOperationWith(this)
    if (other.isEmpty())
        // An empty other leaves nothing to remove, but a copy is still returned, never the
        // receiver.
        return this.toSet()
    if (other is Set)
        // Filtering this set keeps its iteration order and checks membership against the set
        // other.
        return this.filterNotTo(LinkedHashSet<T>()) { it in other }
    val result = LinkedHashSet<T>(this)
    // Copies this set first, so removeAll never changes the receiver.
    result.removeAll(other)
    return result
}

/**
 * Returns a set containing all elements of the original set except the given [element].
 */
public operator fun <T> Set<T>.minus(element: T): Set<T> {
    // Capacity is sized for every element, since at most one is removed.
    val capacity = mapCapacity(size)
    val result = LinkedHashSet<T>(capacity)
    var removed = false
    // Only the first equal element is dropped; a set holds at most one anyway.
    return this.filterTo(result) { if (!removed && it == element) { removed = true; false } else true }
}

/**
 * Returns a set containing all elements of the original set except the elements contained in the given [elements] sequence.
 */
public operator fun <T> Set<T>.minus(elements: Sequence<T>): Set<T> {
    val result = LinkedHashSet<T>(this)
    result.removeAll(elements)
    return result
}

/**
 * Returns a set containing all elements of the original set except the given [elements].
 */
public operator fun <T> Set<T>.minus(elements: Array<out T>): Set<T> {
    val result = LinkedHashSet<T>(this)
    result.removeAll(elements)
    return result
}

/**
 * Returns a set containing all elements of the original set and then the given [element].
 */
public operator fun <T> Set<T>.plus(element: T): Set<T> = LinkedHashSet<T>(mapCapacity(size + 1)).apply { addAll(this@plus); add(element) }

/**
 * Returns a set containing all elements of the original set and then all elements of the given [elements] collection.
 *
 * The returned set preserves the element iteration order of the original set.
 */
public operator fun <T> Set<T>.plus(elements: Iterable<T>): Set<T> {
    val size = elements.collectionSizeOrNull()
    // For an Iterable of unknown size, capacity is guessed as twice this set's size, e.g. 10
    // elements give room for 20.
    val result = LinkedHashSet<T>(mapCapacity(if (size != null) this.size + size else this.size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Returns a set containing all elements of the original set and then all elements of the given [elements] sequence.
 *
 * The returned set preserves the element iteration order of the original set.
 */
public operator fun <T> Set<T>.plus(elements: Sequence<T>): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size * 2))
    result.addAll(this)
    result.addAll(elements)
    return result
}

/**
 * Returns a set containing all elements of the original set and then all elements of the given [elements] array.
 *
 * The returned set preserves the element iteration order of the original set.
 */
public operator fun <T> Set<T>.plus(elements: Array<out T>): Set<T> {
    val result = LinkedHashSet<T>(mapCapacity(size + elements.size))
    result.addAll(this)
    result.addAll(elements)
    return result
}
