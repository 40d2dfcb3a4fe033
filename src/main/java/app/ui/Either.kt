/*
 * Holds one of two values; left and right return the held value, or null for the other side.
 */
package app.ui

sealed class Either<out A, out B> {

    data class Left<out A>(val value: A) : Either<A, Nothing>()

    data class Right<out B>(val value: B) : Either<Nothing, B>()

    val left: A? get() = (this as? Left<A>)?.value

    val right: B? get() = (this as? Right<B>)?.value

    val isLeft: Boolean get() = this is Left

    val isRight: Boolean get() = this is Right
}
