package app.functions

import kotlinUnitHolder.ReturningFunction

/**
 * Arguments are contravariant and the result covariant, like Kotlin function types.
 */
interface Lambda2<in A1, in A2, out R> : ReturningFunction<R> {
    operator fun invoke(a1: A1, a2: A2): R
}
