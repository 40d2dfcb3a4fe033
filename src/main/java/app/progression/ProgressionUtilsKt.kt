package app.progression

/**
 * Returns the last value actually reached when stepping from [first] towards [last] by [step].
 */
fun getProgressionLastElement(first: Int, last: Int, step: Int): Int = when {
    // With first 0, last 10 and step 3, the remainders are 1 and 0, so diff is 1 and 9 is
    // returned. When first is not below last, last comes back unchanged.
    step > 0 -> if (first >= last) last else {
        // (last mod step - first mod step) mod step, every remainder made non-negative
        val lastRem = last % step
        // Kotlin's % keeps the dividend's sign, so -7 % 3 is -1, which is shifted to 2.
        val firstRem = first % step
        val diff = ((if (lastRem < 0) lastRem + step else lastRem) -
            (if (firstRem < 0) firstRem + step else firstRem)) % step
        last - (if (diff < 0) diff + step else diff)
    }
    // With first 10, last 1 and step -4, diff is 1 and 2 is returned, from the steps 10, 6, 2.
    step < 0 -> if (first <= last) last else {
        val divisor = -step
        val firstRem = first % divisor
        val lastRem = last % divisor
        val diff = ((if (firstRem < 0) firstRem + divisor else firstRem) -
            (if (lastRem < 0) lastRem + divisor else lastRem)) % divisor
        last + (if (diff < 0) diff + divisor else diff)
    }
    else -> throw IllegalArgumentException("Step is zero.")
}

/**
 * Returns the last value actually reached when stepping from [first] towards [last] by [step].
 */
fun getProgressionLastElement(first: Long, last: Long, step: Long): Long = when {
    // This is the same arithmetic as the Int overload, done on Long.
    step > 0L -> if (first >= last) last else {
        // (last mod step - first mod step) mod step, every remainder made non-negative
        val lastRem = last % step
        val firstRem = first % step
        val diff = ((if (lastRem < 0L) lastRem + step else lastRem) -
            (if (firstRem < 0L) firstRem + step else firstRem)) % step
        last - (if (diff < 0L) diff + step else diff)
    }
    step < 0L -> if (first <= last) last else {
        val divisor = -step
        val firstRem = first % divisor
        val lastRem = last % divisor
        val diff = ((if (firstRem < 0L) firstRem + divisor else firstRem) -
            (if (lastRem < 0L) lastRem + divisor else lastRem)) % divisor
        last + (if (diff < 0L) diff + divisor else diff)
    }
    else -> throw IllegalArgumentException("Step is zero.")
}
