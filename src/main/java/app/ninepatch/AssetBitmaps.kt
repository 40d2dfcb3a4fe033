package app.ninepatch

import android.graphics.Bitmap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import remoteassets.DrawableLoader

/**
 * The deferred stays pending until the loader calls back, and it never completes if no callback
 * comes.
 */
fun getBitmap(loader:DrawableLoader, key:String):Deferred<Bitmap> {
  val result = CompletableDeferred<Bitmap>()
  loader.getDrawable(key, BitmapCompletion(result, key))
  return result
}
