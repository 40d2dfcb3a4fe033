/*
 * Base for lazily computed iterators: hasNext calls computeNext, which must call setNext or done,
 * and next returns the cached value.
 */
package kotlin.collections

private enum class State {
    Ready,
    NotReady,
    Done,
    Failed
}

internal abstract class AbstractIterator<T> : Iterator<T> {
    private var state = State.NotReady
    private var nextValue: T? = null

    override fun hasNext(): Boolean {
        require(state != State.Failed)
        return when (state) {
            State.Done -> false
            State.Ready -> true
            else -> {
                // Set to Failed first so a computeNext that throws, or calls neither setNext nor
                // done, makes later hasNext calls fail the require.
                state = State.Failed
                computeNext()
                return state == State.Ready
            }
        }
    }

    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        // Back to NotReady so the following hasNext computes a fresh element.
        state = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return nextValue as T
    }

    protected abstract fun computeNext()

    protected fun setNext(value: T): Unit {
        nextValue = value
        state = State.Ready
    }

    protected fun done() {
        state = State.Done
    }

}
