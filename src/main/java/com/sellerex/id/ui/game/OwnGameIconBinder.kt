/*
 * Puts a loaded drawable into the row's own-game icon view, but only while the weakly held view
 * holder still exists and is still bound to the item this load was started for.
 */
package com.sellerex.id.ui.game

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.sellerex.id.R
import java.lang.ref.WeakReference
import app.ui.ListItem
import app.ui.RowAdapter

internal class OwnGameIconBinder(private val holderRef: WeakReference<RowAdapter.RowViewHolder>,
                                 private val item: ListItem,
                                 private val view: View) : (Drawable) -> Unit {

    override fun invoke(drawable: Drawable) {
        holderRef.get()?.let { holder ->
            if (holder.item != item) {
                // A holder recycled for another item must not show this item's icon.
                return
            }
            view.findViewById<ImageView>(R.id.ownGameIconView).setImageDrawable(drawable)
        }
    }

}
