/*
 * Adapts a nullable byte callback for use where non-null bytes are passed.
 */
package app.cache

class ByteArrayCallback(private val callback: (ByteArray?) -> Unit) : (ByteArray) -> Unit by callback
