/*
 * Callback taking a loaded drawable and its load source, which shows bitmaps in the optional
 * ImageView through AvatarImageHelper.
 */
package app.ui

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.cache.LoadSource

class AvatarImageUpdater(private val imageView: ImageView?) : Function2<Drawable, LoadSource, Unit> {

    override fun invoke(drawable: Drawable, source: LoadSource) {
        if (drawable is BitmapDrawable) {
            imageView?.setImageBitmap(AvatarImageHelper.getAvatarBitmap(drawable.bitmap, -1447447, -1447447))
        } else {
            // Any drawable that is not a bitmap clears the view, and the load source is never
            // used.
            imageView?.setImageDrawable(null)
        }
    }
}
