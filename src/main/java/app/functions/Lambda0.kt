/*
 * Function type with no arguments; invoke returns a covariant R.
 */
package app.functions

interface Lambda0<out R> : Function<R> {
    operator fun invoke(): R
}
