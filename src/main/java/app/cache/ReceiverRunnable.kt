/*
 * Wraps a string receiver and its value so they can be posted to a Handler.
 */
package app.cache

class ReceiverRunnable(private val receiver: (String) -> Unit, cachedValue: String?, private val value: String) : Runnable {
    override fun run() = receiver(value)
}
