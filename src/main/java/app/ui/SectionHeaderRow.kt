/*
 * Section header row; rows with the same title key are the same item with the same contents, and
 * any other row type differs.
 */
package app.ui

import com.sellerex.id.R

data class SectionHeaderRow(val titleKey: String) : ListItem {
    override val layoutResId: Int
        get() = R.layout.list_item_section_header

    override fun isTheSame(other: ListItem): Boolean {
        return other is SectionHeaderRow && other.titleKey == titleKey
    }

    override fun areContentsTheSame(other: ListItem): Boolean {
        if (other !is SectionHeaderRow) {
            return false
        }

        return titleKey == other.titleKey
    }
}
