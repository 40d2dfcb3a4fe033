package app.sequence

internal class MappedSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (T) -> R
) : Sequence<R> {
    /**
     * Each iterator() call restarts the source sequence, so the result can be iterated again.
     */
    override fun iterator(): Iterator<R> {
        val i = object : Iterator<R> {
            val iterator = sequence.iterator()

            override fun hasNext(): Boolean = iterator.hasNext()

            // transformer runs lazily, once per next() call; hasNext() never invokes it.
            override fun next(): R = transformer(iterator.next())
        }
        return i
    }

    /**
     * Returns a sequence of all the elements of the iterators that the [iterator] function yields for each transformed element.
     */
    internal fun <E> flatten(iterator: (R) -> Iterator<E>): Sequence<E> =
        sequence.flatMap { iterator(transformer(it)).asSequence() }
}
