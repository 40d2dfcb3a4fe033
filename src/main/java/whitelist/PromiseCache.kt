/*
 * Keeps one pending string result per key and app pair, held through soft references, so one
 * caller can await a deferred that another caller later completes through resolve.
 */
package whitelist

import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred

internal object PromiseCache {
    private val promisesByKey = ConcurrentHashMap<String, ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>>>()

    fun clear(key: String) {
        promisesByKey.remove(key)?.clear()
    }

    @Synchronized
    fun getDeferredPromise(key: String, app: String): CompletableDeferred<String> {
        val promisesForApp = promisesByKey[key]
                ?: ConcurrentHashMap<String, SoftReference<CompletableDeferred<String>>>().also { promisesByKey[key] = it }
        val promiseRef = promisesForApp[app]
        return promiseRef?.get() ?: CompletableDeferred<String>().also {
            promisesForApp[app] = SoftReference(it)
        }
    }

    fun resolve(key: String, app: String, result: String) {
        // Does nothing when no deferred was requested or its soft reference was cleared, so a
        // result resolved before getDeferredPromise is lost.
        promisesByKey[key]?.get(app)?.get()?.complete(result)
    }
}
