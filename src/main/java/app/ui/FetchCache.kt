/*
 * Caches fetched values by key through soft references, so memory pressure can drop them. It also
 * merges concurrent requests, so each key has at most one fetch in flight. A hit calls back at
 * once on the caller's thread. Misses queue their callback, and all of them are answered through
 * runInMainThread when the fetch delivers.
 */
package app.ui

import java.lang.ref.SoftReference
import java.lang.ref.WeakReference
import java.util.LinkedHashMap
import java.util.concurrent.ConcurrentHashMap

class FetchCache<T>(private val fetch: (String, (T) -> Unit) -> Unit) {
    private val softCache = ConcurrentHashMap<String, SoftReference<T>>()
    private val receivers = LinkedHashMap<String, MutableList<(T) -> Unit>>()

    fun clear() {
        softCache.clear()
    }

    operator fun get(key: String, callback: (T) -> Unit) {
        val cached = softCache[key]?.get()
        if (cached != null) {
            callback(cached)
            return
        }

        synchronized(receivers) {
            if (receivers.containsKey(key)) {
                receivers[key]?.add(callback)
            } else {
                val callbacks = mutableListOf(callback)
                receivers[key] = callbacks

                val reference = WeakReference(softCache)

                // The value goes into the cache map, reached through a weak reference, before the
                // queued callbacks run. A key stays in receivers until fetch calls back.
                fetch(key) { value ->
                    val cache = reference.get()
                    cache?.put(key, SoftReference(value))

                    runInMainThread {
                        synchronized(receivers) {
                            receivers[key]?.forEach { it(value) }
                            receivers.remove(key)
                        }
                    }
                }
            }
        }
    }
}
