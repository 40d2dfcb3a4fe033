package selection

import kotlinx.coroutines.DisposableHandle
import kotlinx.coroutines.internal.AtomicDesc
import kotlinx.coroutines.internal.LockFreeLinkedListNode.PrepareOp
import kotlin.coroutines.Continuation

/**
 * Internal representation of select instance. This instance is called _selected_ when
 * one of its clauses is selected and it is referred to as _this select_ from the clause block.
 * The internal representation of clause implementations is specified for each clause type.
 */
public interface SelectInstance<in R> {
    /**
     * The continuation that receives the result of this select.
     */
    public val completion: Continuation<R>

    /**
     * Returns `true` if this instance is already selected.
     */
    public val isSelected: Boolean

    /**
     * Tries to select this instance.
     * Returns `true` on success or `false` on failure.
     */
    public fun trySelect(): Boolean

    /**
     * Tries to select this instance as part of the specified [op] operation.
     */
    public fun trySelectOther(op: PrepareOp): Any?

    /**
     * Disposes the specified [handle] when this select statement completes (selects some alternative or cancels).
     */
    public fun disposeOnSelect(handle: DisposableHandle)

    /**
     * Selects this instance as part of the atomic operation described by [desc].
     */
    public fun performAtomicTrySelect(desc: AtomicDesc): Any?

    /**
     * Resumes this select with the exception _as_ the result of the select statement.
     */
    public fun resumeSelectWithException(exception: Throwable)
}
