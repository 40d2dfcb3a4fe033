/*
 * Lazily maps a sequence, passing each element's zero-based position to the transformer along with
 * the element. Every iterator restarts at 0 and throws ArithmeticException once the position
 * passes Int.MAX_VALUE.
 */
package app.sequence

internal class IndexedMapSequence<T, R>(
    private val sequence: Sequence<T>,
    private val transformer: (index: Int, T) -> R
) : Sequence<R> {

    override fun iterator(): Iterator<R> = object : Iterator<R> {
        val iterator = sequence.iterator()
        var index = 0

        override fun hasNext(): Boolean = iterator.hasNext()

        override fun next(): R {
            val currentIndex = index++
            // the index wrapped past Int.MAX_VALUE
            if (currentIndex < 0) throw ArithmeticException("Index overflow has happened.")
            return transformer(currentIndex, iterator.next())
        }
    }
}
