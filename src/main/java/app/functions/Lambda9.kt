/*
 * Nine-argument function type: inputs contravariant, result R covariant, called via invoke.
 */
package app.functions

interface Lambda9<in A1, in A2, in A3, in A4, in A5, in A6, in A7, in A8, in A9, out R> : Function<R> {
    operator fun invoke(a1: A1, a2: A2, a3: A3, a4: A4, a5: A5, a6: A6, a7: A7, a8: A8, a9: A9): R
}
