/*
 * Keeps a pinned header above the list that shows the title of the section holding the first
 * visible row. The shared IntRef remembers which header index is shown, so the text is only reset
 * when that index changes. On each scroll the visible rows are scanned for a header row meeting
 * the pinned one, and the pinned view is shifted up by the overlap. The pinned header is hidden
 * when there is no child, no adapter position or no header index.
 */
package app.dialog2

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlin.jvm.internal.Ref

// Keeps the pinned section header in sync with the list and pushes it up when the next header arrives.
internal class StickyHeaderScrollListener(
    private val headerView: TextView,
    private val adapter: RegionListDialog.RegionAdapter,
    private val headerPosition: Ref.IntRef,
) : RecyclerView.OnScrollListener() {

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val firstChild = recyclerView.getChildAt(0)
        if (firstChild == null) {
            headerView.visibility = View.INVISIBLE
            return
        }

        val firstVisiblePosition = recyclerView.getChildAdapterPosition(firstChild)
        if (firstVisiblePosition == RecyclerView.NO_POSITION) {
            headerView.visibility = View.INVISIBLE
            return
        }

        val headerIndex = adapter.getHeaderPositionForItem(firstVisiblePosition)
        if (headerIndex < 0) {
            headerView.visibility = View.INVISIBLE
            return
        }

        if (headerIndex != headerPosition.element) {
            headerPosition.element = headerIndex
            val item = adapter.getItem(headerIndex)
            headerView.text = (item as? RegionListDialog.RegionListItem.TitleItem)?.title
        }

        val headerBottom = headerView.bottom
        val headerHeight = headerView.height
        var translationY = 0f

        for (i in 0 until recyclerView.childCount) {
            val child = recyclerView.getChildAt(i)
            val childPosition = recyclerView.getChildAdapterPosition(child)
            if (!adapter.isHeader(childPosition)) continue

            val childTop = if (child.top > 0) {
                child.bottom + headerHeight - child.height
            } else {
                child.bottom
            }

            if (childTop > headerBottom && child.top <= headerBottom) {
                // If the overlapping row is the pinned section's own header, that row already
                // shows the title, so the pinned copy is hidden.
                if (childPosition == headerIndex) {
                    headerView.visibility = View.INVISIBLE
                    return
                }
                translationY = (child.top - headerHeight).toFloat()
                break
            }
        }

        headerView.visibility = View.VISIBLE
        headerView.translationY = translationY
    }
}
