/*
 * Runs actions on the main looper. On the main thread they run at once, before the call returns.
 * From other threads they are posted through a new Handler and run later, in posting order.
 */
package app.ui

import android.os.Handler
import android.os.Looper

internal inline fun <T> Iterable<T>.forEachRunInMainThread(crossinline action: (T) -> Unit) {
    val mainLooper = Looper.getMainLooper()

    if (Looper.myLooper() == mainLooper) {
        forEach(action)
    } else {
        Handler(mainLooper).run {
            forEach {
                // Each element is posted separately, so other queued main-thread work may run
                // between them.
                post { action(it) }
            }
        }
    }
}

internal inline fun runInMainThread(crossinline action: () -> Unit) {
    val mainLooper = Looper.getMainLooper()

    if (Looper.myLooper() == mainLooper) {
        action()
    } else {
        Handler(mainLooper).post { action() }
    }
}

/** Static form of [runInMainThread] for callers that write `MainThread.runInMainThread { ... }`. */
internal object MainThread {
    inline fun runInMainThread(crossinline action: () -> Unit) = app.ui.runInMainThread(action)
}
