/*
 * Exception callback that does nothing, for requests whose failure needs no handling.
 */
package app.profile

internal object NoOpErrorHandler : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        // ignore error
    }
}
