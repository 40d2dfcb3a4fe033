/*
 * Delivers a plain downloaded drawable to a weakly held ImageView as an avatar bitmap. It uses the
 * same stale-callback check against ViewBindings as the atlas variant. Only BitmapDrawable results
 * are rendered; any other drawable type clears the view. Loads that came from the network fade in.
 */
package app.cache

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.ui.AvatarImageHelper
import java.lang.ref.WeakReference

internal class AvatarDrawableImageCallback(val viewRef: WeakReference<ImageView?>, val animate: Boolean) : Function2<Drawable, LoadSource, Unit> {
    override fun invoke(drawable: Drawable, assetLocation: LoadSource) {
        val imageView = viewRef.get() ?: return
        // Identity comparison against the latest registered callback discards results from
        // superseded requests for this view.
        if (this != ViewBindings.lastImageViewSrcKeyCallbacks[imageView]) {
            return
        }

        if (drawable is BitmapDrawable) {
            val bitmap: Bitmap = drawable.bitmap
            // The same color constant is passed for both gradient ends, giving a single-color
            // background.
            val avatarBitmap = AvatarImageHelper.getAvatarBitmap(bitmap,
                    -1447447, -1447447)
            imageView.setImageBitmap(avatarBitmap)

            if (animate && assetLocation == LoadSource.EXTERNAL) {
                val alpha = imageView.alpha
                imageView.alpha = 0f
                imageView.animate().alpha(alpha).setDuration(300).start()
            }
        } else {
            // A non-bitmap drawable cannot be passed to the helper, so the view is left empty
            // instead.
            imageView.setImageDrawable(null)
        }
    }
}
