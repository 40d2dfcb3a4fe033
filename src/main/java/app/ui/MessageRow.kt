/*
 * A list row for one message key: any two message rows count as the same item, and their contents
 * match only when the keys are equal.
 */
package app.ui

import com.sellerex.id.R

internal data class MessageRow(val messageKey: String) : ListItem {
    override fun isTheSame(other: ListItem) = other is MessageRow
    override fun areContentsTheSame(other: ListItem) = if (other !is MessageRow) false else messageKey == other.messageKey
    override val layoutResId = R.layout.list_item_message
}
