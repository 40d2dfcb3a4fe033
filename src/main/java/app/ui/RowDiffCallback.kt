/*
 * Compares two row lists for DiffUtil. Identity comes from each row's isTheSame. Content equality
 * also needs equal top and bottom corner rounding at both positions, so a row whose corners change
 * is rebound even when its own contents match.
 */
package app.ui

import androidx.recyclerview.widget.DiffUtil

class RowDiffCallback(val oldRows: List<ListItem>, val newRows: List<ListItem>) : DiffUtil.Callback() {
    companion object {
        /**
         * Null lists are treated as empty.
         */
        fun create(oldRows: List<ListItem>?, newRows: List<ListItem>?): RowDiffCallback {
            return RowDiffCallback(oldRows ?: emptyList(), newRows ?: emptyList())
        }
    }
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldRows[oldItemPosition].areContentsTheSame(newRows[newItemPosition]) &&
                oldRows.roundTopCorners(oldItemPosition) == newRows.roundTopCorners(newItemPosition) &&
                oldRows.roundBottomCorners(oldItemPosition) == newRows.roundBottomCorners(newItemPosition)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldRows[oldItemPosition].isTheSame(newRows[newItemPosition])
    }

    override fun getNewListSize(): Int {
        return newRows.size
    }

    override fun getOldListSize(): Int {
        return oldRows.size
    }
}
