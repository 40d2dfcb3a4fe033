/*
 * Stateless helpers for RecyclerView scrolling and for shaping list rows; each works only from the
 * current layout or from the list it is called on.
 */
package app.ui

import androidx.recyclerview.widget.RecyclerView

internal fun RecyclerView.estimatedScrollY(typicalElementY: Int): Int {
    if ((adapter?.itemCount ?: 0) == 0) {
        return 0
    }

    // Only row 0 gives an exact offset. With its top at -40 and paddingTop 8, the result is 48.
    // Once that row has scrolled out of view, the caller's typical value plus the padding is used
    // instead.
    val firstViewHolder = findViewHolderForLayoutPosition(0)
    return if (firstViewHolder != null) {
        val top = firstViewHolder.itemView.top
        Math.max(0, -top + paddingTop)
    } else {
        typicalElementY + paddingTop
    }
}

/**
 * For [[a],[b,c]] with separator s, this gives [a,s,b,c].
 */
internal fun <T> List<List<T>>.join(separator: T) = mutableListOf<T>().apply {
    this@join.forEachIndexed { index, list ->
        addAll(if (index == 0) list else listOf(separator) + list)
    }
}

/**
 * Rounds at the start of the list or when the row before is not a DividerRow.
 */
internal fun List<ListItem>.roundTopCorners(position: Int): Boolean {
    return position == 0 || this[position - 1].let { item ->
        item !is DividerRow
    }
}

internal fun List<ListItem>.roundBottomCorners(position: Int): Boolean {
    return position == lastIndex || this[position + 1].let { item ->
        item !is DividerRow
    }
}

internal fun RecyclerView.scrollCenterToPosition(position: Int) {
    this.afterLaidOut() {
        CenteredSmoothScroller(context).also { scroller ->
            scroller.targetPosition = position
            layoutManager?.startSmoothScroll(scroller)
        }
    }
}
