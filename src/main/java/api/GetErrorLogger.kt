/*
 * Evaluates an exception's localized message, falling back to its class's simple name.
 */
package api

internal object GetErrorLogger : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        exception.localizedMessage ?: exception::class.simpleName
    }
}
