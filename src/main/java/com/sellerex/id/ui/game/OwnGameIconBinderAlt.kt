/*
 * Puts a loaded drawable into the row's gameIconView, but only while the weakly held view holder
 * still exists and is still bound to the same item.
 */
package com.sellerex.id.ui.game

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import com.sellerex.id.R
import java.lang.ref.WeakReference
import app.ui.ListItem
import app.ui.RowAdapter

internal class OwnGameIconBinderAlt(private val holderRef: WeakReference<RowAdapter.RowViewHolder>,
                                    private val item: ListItem,
                                    private val view: View) : (Drawable) -> Unit {

    override fun invoke(drawable: Drawable) {
        holderRef.get()?.let { holder ->
            if (holder.item != item) {
                // A holder recycled for a different item must not receive this icon.
                return
            }
            view.findViewById<ImageView>(R.id.gameIconView).setImageDrawable(drawable)
        }
    }

}
