/*
 * Updates rows with animations. update captures the current rows and hands the SwitchMapper a task
 * that diffs them against the new rows. updateData applies the result only if the rows are still
 * the ones captured, so stale diffs are dropped. Failures show an error popup.
 */
package app.ui

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import app.dialog2.getMainActivity

open class FragmentDiffAdapter<F>(val fragment: F, data: List<ListItem>)
    : RowAdapter(data)
    where F : Fragment
{
    private val rowUpdates = SwitchMapper<RowDiffUtilResult>(::updateData) { ex: Exception ->
        fragment.getMainActivity()?.showErrorMessagePopup(ex)
    }

    private fun updateData(p: RowDiffUtilResult) {
        if (data == p.oldRows) {
            // Null new rows become an empty list.
            data = p.newRows ?: listOf()
            p.result.dispatchUpdatesTo(this)
        }
    }

    fun update(newRows: List<ListItem>?) {
        val oldRows = data
        rowUpdates.next(task {
            RowDiffUtilResult(
                oldRows,
                newRows,
                DiffUtil.calculateDiff(RowDiffCallback.create(oldRows, newRows))
            )
        })
    }
}
