package selection

/**
 * Clause for a select expression with an additional parameter of type [P] that is selected
 * with a value of type [Q]. Its clause block is a suspending function that receives that value.
 */
public interface SelectClause2<in P, out Q> {
    /**
     * Registers this clause with the specified [SelectInstance].
     */
    public fun <R> registerSelectClause2(select: SelectInstance<R>, param: P, block: suspend (Q) -> R)
}
