/*
 * Builds rows for the friends and games list: it puts one shared divider row between items,
 * decides row margins from a row's neighbours, and starts an icon load whose result
 * GameIconCallback later writes into the row's status label.
 */
package app.friends2

import android.graphics.drawable.BitmapDrawable
import android.widget.TextView
import app.cache.clearPendingTextKey
import app.ui.DividerRow
import app.ui.FetchCache
import app.ui.ListItem
import app.ui.RowAdapter
import com.sellerex.id.R
import java.lang.ref.WeakReference

object FriendListHelper {
    val DIVIDER = DividerRow()

    /**
     * Example: [a, b, c] becomes [a, DIVIDER, b, DIVIDER, c]. An empty list stays empty, and a
     * single item gets no divider.
     */
    fun addDividers(list: List<ListItem>): List<ListItem> =
            list.withIndex().flatMap { (index, value) ->
                if (index == 0) listOf(value) else listOf(DIVIDER, value)
            }

    fun setFriendStatusLabel(holder: RowAdapter.RowViewHolder, imageLoader: FetchCache<BitmapDrawable>, game: String, item: ListItem) {
        val statusLabel = holder.containerView.findViewById<TextView>(R.id.friendStatusLabel)
        // A recycled holder may still show a previous row's status, so the label is cleared before
        // the icon load begins.
        statusLabel.clearPendingTextKey()
        holder.containerView.findViewById<TextView>(R.id.friendStatusLabel).text = null
        // A weak reference lets the holder be collected if the load outlives the view.
        val viewRef = WeakReference(holder)
        imageLoader.get("AppIcon_$game.png", GameIconCallback(game, viewRef, item))
    }

    fun shouldAddBottomMargin(list: List<ListItem>, index: Int) = index != list.size - 1

    /**
     * There is no top margin on the first row, or on a row that directly follows the pending
     * header.
     */
    fun shouldAddTopMargin(list: List<ListItem>, index: Int) = index > 0 && list[index - 1] != FriendPendingHeader
}
