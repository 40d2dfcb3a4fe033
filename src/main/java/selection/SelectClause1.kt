package selection

/**
 * Clause for a select expression that is selected with a value of type [Q].
 * Its clause block is a suspending function that receives that value.
 */
public interface SelectClause1<out Q> {
    /**
     * Registers this clause with the specified [SelectInstance].
     */
    public fun <R> registerSelectClause1(select: SelectInstance<R>, block: suspend (Q) -> R)
}
