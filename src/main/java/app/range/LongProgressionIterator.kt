package app.range

/**
 * An iterator over a progression of values of type `Long`.
 * @property step the number by which the value is incremented on each step.
 */
internal class LongProgressionIterator(
        first: Long,
        private val last : Long,
        val step: Long
) : LongIterator() {
    private var hasPending =
            when {
                step > 0L -> first <= last
                else -> first >= last
            }
    /**
     * When nothing is pending, next starts at last so a later nextLong() reaches the check below
     * and throws NoSuchElementException.
     */
    private var next = if (hasPending) first else last

    override fun hasNext(): Boolean = hasPending

    override fun nextLong(): Long {
        val value = next
        // Stopping at last without adding step keeps next from overflowing past last; this needs
        // last reachable from first in whole steps.
        if ( value == last ) {
            if (!hasPending) throw NoSuchElementException()
            hasPending = false
        }
        else {
            next += step
        }
        return value
    }
}
