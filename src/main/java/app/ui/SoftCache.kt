/*
 * Memoizes one Deferred per key behind soft references, so the garbage collector may drop entries
 * under memory pressure.
 */
package app.ui

import java.lang.ref.SoftReference
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.Deferred

internal class SoftCache<T>(val fetch: (url: String) -> Deferred<T>) {
    private val cache = ConcurrentHashMap<String, SoftReference<Deferred<T>>>()

    fun get(key: String): Deferred<T> {
        // A null here means the key was never stored or its reference was cleared, and either case
        // fetches again.
        var t: Deferred<T>? = cache[key]?.get()
        if (t == null) {
            t = fetch(key)
            cache[key] = SoftReference(t)
        }

        return t
    }

    fun clear() = cache.clear()
}
