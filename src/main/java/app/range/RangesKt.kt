package app.range

/**
 * Throws IllegalArgumentException with the step in its message when isPositive is false.
 */
internal fun checkStepIsPositive(isPositive: Boolean, step: Number) {
    if (!isPositive)
        throw IllegalArgumentException("Step must be positive, was: $step.")
}

/**
* Creates a range from this [Double] value to the specified [that] value.
*/
operator public fun Double.rangeTo(that: Double): ClosedFloatingPointRange<Double> = DoubleRange(this, that)

/**
* Creates a range from this [Float] value to the specified [that] value.
*/
operator public fun Float.rangeTo(that: Float): ClosedFloatingPointRange<Float> = FloatRange(this, that)

/**
 * Generic fallback for any Comparable type.
 */
public operator fun <T: Comparable<T>> T.rangeTo(that: T): ClosedRange<T> = ComparableRange(this, that)

/** [start] to [endInclusive] compared as Doubles, as rangeTo gives. */
private class DoubleRange(override val start: Double, override val endInclusive: Double) : ClosedFloatingPointRange<Double> {
    override fun lessThanOrEquals(a: Double, b: Double): Boolean = a <= b
}

/** [start] to [endInclusive] compared as Floats, as rangeTo gives. */
private class FloatRange(override val start: Float, override val endInclusive: Float) : ClosedFloatingPointRange<Float> {
    override fun lessThanOrEquals(a: Float, b: Float): Boolean = a <= b
}

/** [start] to [endInclusive] of any Comparable type. */
private class ComparableRange<T : Comparable<T>>(override val start: T, override val endInclusive: T) : ClosedRange<T>
