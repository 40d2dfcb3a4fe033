/*
 * Two-argument function type: inputs contravariant, result R covariant, called via invoke.
 */
package app.functions

interface Lambda2<in A1, in A2, out R> : Function<R> {
    operator fun invoke(a1: A1, a2: A2): R
}
