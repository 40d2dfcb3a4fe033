/*
 * Evaluates an exception's localized message, or its class's simple name when absent.
 */
package api

internal object PostErrorLogger : (Exception) -> Unit {
    override fun invoke(exception: Exception) {
        exception.localizedMessage ?: exception::class.simpleName
    }
}
