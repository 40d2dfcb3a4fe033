/*
 * Singleton row using the top layout. Both comparisons are identity checks, so it matches only
 * itself.
 */
package app.ui

import com.sellerex.id.R

internal object TopListItem : ListItem {

    override val layoutResId = R.layout.list_item_top

    override fun isTheSame(other: ListItem) = this == other

    override fun areContentsTheSame(other: ListItem) = this == other
}
