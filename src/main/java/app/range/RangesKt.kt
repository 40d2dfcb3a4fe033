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
