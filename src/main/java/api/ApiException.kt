package api

/**
 * Exception thrown when an operation failed with a specific API error code, which is also used as the message
 */
internal class ApiException(val error: String) : Exception(error)
