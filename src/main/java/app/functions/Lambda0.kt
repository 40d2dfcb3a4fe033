package app.functions

import kotlinUnitHolder.ReturningFunction

/**
 * Zero-argument function; covariant R lets Lambda0<String> serve as Lambda0<Any>.
 */
interface Lambda0<out R> : ReturningFunction<R> {
    operator fun invoke(): R
}
