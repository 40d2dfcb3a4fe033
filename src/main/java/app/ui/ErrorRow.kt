/*
 * List row for a NormalizedError: any two ErrorRow items count as the same item, with equal
 * contents only when their errors are equal.
 */
package app.ui

import com.sellerex.id.R
import com.sellerex.id.util.NormalizedError

data class ErrorRow(
    val error: NormalizedError,
) : ListItem {
    override val layoutResId = R.layout.list_item_error

    override fun areContentsTheSame(other: ListItem) =
        if (other is ErrorRow) error == other.error
        else false

    override fun isTheSame(other: ListItem) = other is ErrorRow
}
