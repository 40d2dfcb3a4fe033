/*
 * Singleton header row for the donate list; both identity and content checks compare against this
 * one instance.
 */
package app.donate

import com.sellerex.id.R
import app.ui.ListItem

object DonateHeaderRow : ListItem { override val layoutResId = R.layout.fragment_donate_list_header
    override fun isTheSame(other: ListItem) = other == this
    override fun areContentsTheSame(other: ListItem) = other == this
}
