/*
 * Delivers a loaded avatar atlas drawable to an ImageView held only weakly. Results are dropped if
 * the view was collected, or if ViewBindings no longer maps the view to this exact callback
 * instance. Otherwise AvatarImageHelper renders the avatar with the style's name and gradient
 * colors, and external loads fade in.
 */
package app.cache

import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.ui.Avatar
import app.ui.AvatarImageHelper
import java.lang.ref.WeakReference

internal class AvatarImageCallback(val viewRef: WeakReference<ImageView>, val avatarStyle: Avatar, val animate: Boolean) : Function2<Drawable, LoadSource, Unit> {
    override fun invoke(avatarAtlas: Drawable, assetLocation: LoadSource) {
        val imageView = viewRef.get() ?: return
        // A newer load for the same view replaces this entry, so a late result from an older
        // request must not overwrite the newer image.
        if (this != ViewBindings.lastImageViewSrcKeyCallbacks[imageView]) {
            return
        }

        val avatarBitmap = AvatarImageHelper.getAvatarBitmap(avatarAtlas,
                avatarStyle.name, avatarStyle.background.startColor, avatarStyle.background.endColor)
        if (avatarBitmap != null) {
            imageView.setImageBitmap(avatarBitmap)
            if (animate && assetLocation == LoadSource.EXTERNAL) {
                // The current alpha is captured first so the fade ends at the view's own opacity
                // rather than at 1.
                val alpha = imageView.alpha
                imageView.alpha = 0f
                imageView.animate().alpha(alpha).setDuration(300).start()
            }
        } else {
            // When no bitmap can be built, the view is reset through ViewBindings with a null
            // avatar.
            ViewBindings.setAvatarImage(imageView, null, animate)
        }
    }
}
