/*
 * Error that carries the HTTP status code of a failed request beside its message.
 */
package api

internal class HttpException(message: String, val responseCode: Int) : Exception(message)
