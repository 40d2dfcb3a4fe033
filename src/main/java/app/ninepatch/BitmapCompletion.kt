/*
 * Callback handed to the drawable loader that settles a pending Deferred with the drawable's
 * bitmap.
 */
package app.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import kotlinx.coroutines.CompletableDeferred
import app.cache.LoadSource

class BitmapCompletion(private val result:CompletableDeferred<Bitmap>,
                       private val key:String):(Drawable, LoadSource) -> Unit {
  override fun invoke(drawable:Drawable, source:LoadSource) {
    // A drawable that is not a BitmapDrawable, or one without a bitmap, fails the Deferred with a
    // not-found error naming the key; the load source is ignored.
    val bitmapDrawable = drawable as? BitmapDrawable
    val bitmap = bitmapDrawable?.bitmap
    if (bitmap != null) {
      result.complete(bitmap)
    } else {
      result.completeExceptionally(Resources.NotFoundException("$key not found"))
    }
  }
}
