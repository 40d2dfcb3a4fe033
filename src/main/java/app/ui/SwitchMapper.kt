/*
 * Delivers only the latest of a series of deferred results: each call to next replaces the current
 * promise, and stale completions, whether successful or failed, are dropped.
 */
package app.ui

import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.delay

class SwitchMapper<V>(val onSuccess: (V) -> Unit, val onFail: (Exception) -> Unit) {
    private var currentPromise: Deferred<out V>? = null

    /**
     * The wrapper becomes current at once, but block is only called after timeout milliseconds.
     */
    fun delayedNext(timeout: Long, block: () -> Deferred<out V>) {
        next(promise = GlobalScope.async {
            delay(timeout)
            block().await()
        })
    }

    // Only the most recently submitted promise may deliver its result
    fun next(promise: Deferred<out V>) {
        currentPromise = promise
        promise.subscribeUiWith(this, {
            if (this.currentPromise == promise) {
                this.onSuccess(it)
            }
        }, { exception: Exception ->
            if (this.currentPromise == promise) {
                this.onFail(exception)
            }
        })
    }
}
