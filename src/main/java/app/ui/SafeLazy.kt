/*
 * Lazy holder that uses double-checked locking and returns null instead of throwing when its
 * initializer throws.
 */
package app.ui

import java.io.Serializable

/** Marks a value not computed yet; null is a valid computed value. */
private object UninitializedValue

class SafeLazy<out T : Any>(initializer: () -> T?, lock: Any? = null) : Serializable {
    private var initializer: (() -> T?)? = initializer
    @Volatile private var _value: Any? = UninitializedValue
    /**
     * Without an explicit lock, the instance itself is synchronized on.
     */
    private val lock = lock ?: this

    val value: T?
        get() {
            // The fast path reads the volatile field with no lock once a value is stored,
            // including null.
            val cached = _value
            if (cached !== UninitializedValue) {
                @Suppress("UNCHECKED_CAST")
                return cached as T
            }

            return synchronized(lock) {
                // It checks again under the lock, because another thread may have finished
                // initializing while this one waited.
                val lockedValue = _value
                if (lockedValue !== UninitializedValue) {
                    @Suppress("UNCHECKED_CAST")
                    (lockedValue as T)
                } else {
                    // A failed initializer leaves the value uninitialized so that a later access retries
                    try {
                        val typedValue = initializer!!()
                        _value = typedValue
                        // Dropping the initializer after success releases whatever it captured.
                        initializer = null
                        typedValue
                    } catch (e: Exception) {
                        // Only Exception is caught; Errors still propagate. Each failed access
                        // returns null.
                        null
                    }
                }
            }
        }

    val isInitialized: Boolean get() = _value !== UninitializedValue

    /**
     * The value is read only once it is initialized, so toString never runs the initializer.
     */
    override fun toString(): String = if (isInitialized) value.toString() else "Lazy value not initialized yet."
}
