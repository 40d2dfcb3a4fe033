package app.ui

import android.graphics.Bitmap

/**
 * Same behaviour: any exception yields a null bitmap, never rethrown.
 */
object BitmapErrorFallbackAlt : (Exception) -> Bitmap? {
    override fun invoke(it: Exception): Bitmap? = null
}
