/*
 * Bridges the callback-style drawable loader to a Deferred that completes with the loaded bitmap
 * for a key, or fails.
 */
package app.ninepatch

import android.graphics.Bitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import app.cache.AssetManager2

internal fun getBitmap(loader:AssetManager2, key:String):Deferred<Bitmap> {
  val result = CompletableDeferred<Bitmap>()
  loader.getDrawable(key, BitmapCompletion(result, key))
  return result
}
