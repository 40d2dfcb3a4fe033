/*
 * Divider list row; any row with the same layout counts as the same item, with equal contents.
 */
package app.ui

import com.sellerex.id.R

data class DividerRow(override val layoutResId: Int = R.layout.list_item_divider) : ListItem {

    override fun isTheSame(other: ListItem): Boolean = other.layoutResId == layoutResId

    override fun areContentsTheSame(other: ListItem): Boolean = true
}
