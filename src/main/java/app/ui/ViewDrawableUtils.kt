/*
 * Sets a TextView's start compound drawable, either from a given drawable or loaded by asset name.
 * Both paths apply it through afterLaidOut. The asset callback reaches the view only through a
 * weak reference.
 */
package app.ui

import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.widget.TextView
import androidx.core.widget.TextViewCompat
import com.sellerex.id.SupercellId
import java.lang.ref.WeakReference

internal fun TextView.fetchCompoundDrawableStart(assetName: String, width: Rect? = null) {
    // If the view has been collected before the asset arrives, get() returns null and nothing is
    // set.
    val weakView = WeakReference(this)
    SupercellId.sharedServices.localAssets.getDrawable(assetName) { drawable, _ ->
        weakView.get()?.setCompoundDrawableStart(drawable, width)
    }
}

internal fun TextView.setCompoundDrawableStart(drawable: Drawable, width: Rect? = null) {
    // A given Rect becomes the drawable's bounds and is used as is. Without one, the drawable's
    // intrinsic size is applied.
    if (width != null) {
        drawable.bounds = width
        afterLaidOut {
            TextViewCompat.setCompoundDrawablesRelative(this, drawable, null, null, null)
        }
    } else {
        afterLaidOut {
            TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(this, drawable, null, null, null)
        }
    }
}

/** Static form of [setCompoundDrawableStart] for callers that write `ViewDrawableUtils.setCompoundDrawableStart(view, ...)`. */
internal object ViewDrawableUtils {
    fun setCompoundDrawableStart(view: TextView, drawable: Drawable, width: Rect? = null) = view.setCompoundDrawableStart(drawable, width)
}
