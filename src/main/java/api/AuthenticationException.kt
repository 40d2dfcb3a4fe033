/*
 * An exception holding the nullable bearer string; it sets no message or cause.
 */
package api

internal class AuthenticationException(val bearer: String?) : Exception()
