package app.range

/**
 * A range of values of type `Long`.
 */
public class LongRange(start: Long, endInclusive: Long) : Iterable<Long>, ClosedRange<Long> {
    /** The first and last value, as in kotlin.ranges.LongProgression with step 1. */
    public val first: Long = start
    public val last: Long = endInclusive

    override fun iterator(): LongIterator = LongProgressionIterator(first, last, 1L)

    override val start: Long get() = first
    override val endInclusive: Long get() = last

    override fun contains(value: Long): Boolean = first <= value && value <= last

    /**
     * Checks this range is empty.
     * @return `true` if this range is empty; `false` otherwise.
     */
    override fun isEmpty(): Boolean = first > last

    /**
     * All empty ranges are equal whatever their bounds, so 5..1 equals EMPTY.
     */
    override fun equals(other: Any?): Boolean =
        other is app.range.LongRange && (isEmpty() && other.isEmpty() ||
            first == other.first && last == other.last)

    /**
     * Empty ranges all hash to -1 to match equals; otherwise each Long's high 32 bits are folded
     * into its low bits before combining.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else (31 * (first xor (first ushr 32)) + (last xor (last ushr 32))).toInt()

    override fun toString(): String = "$first..$last"

    /**
     * EMPTY uses 1..0 because first > last, which makes isEmpty() true.
     */
    companion object {
        /** An empty range of values of type Long. */
        public val EMPTY: app.range.LongRange = app.range.LongRange(1, 0)
    }
}
