package app.profile

import app.ui.runInMainThread
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Base of every store. The state changes only through [action]; each change goes to
 * [onStateChanged], then to the onNext listeners on the calling thread and to the onNextUi
 * listeners on the main thread. Listeners get the changes made after they subscribe, not the
 * current state.
 */
abstract class StateHolder<T> {

    @Volatile
    var state: T? = null
        private set

    private val listeners = CopyOnWriteArrayList<(T?) -> Unit>()

    private val uiListeners = CopyOnWriteArrayList<(T?) -> Unit>()

    fun action(action: Action<in T>) {
        val old: T?
        val new: T?
        synchronized(this) {
            old = state
            @Suppress("UNCHECKED_CAST")
            new = action.invoke(old) as T?
            state = new
        }
        onStateChanged(old, new)
        listeners.forEach { it(new) }
        if (uiListeners.isNotEmpty()) {
            // Those that unsubscribe before a posted delivery runs don't get it.
            runInMainThread { uiListeners.forEach { it(new) } }
        }
    }

    protected open fun onStateChanged(old: T?, new: T?) {
    }

    fun onNext(listener: (T?) -> Unit) {
        listeners.add(listener)
    }

    fun onNextUi(listener: (T?) -> Unit) {
        uiListeners.add(listener)
    }

    fun unsubscribeOnNext(listener: (T?) -> Unit) {
        listeners.remove(listener)
        uiListeners.remove(listener)
    }
}
