/*
 * Exception handler that ignores its argument and always answers false.
 */
package app.ui

internal object FalseOnException : (Exception) -> Boolean {

    override fun invoke(exception: Exception) = false
}
