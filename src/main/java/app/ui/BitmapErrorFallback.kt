/*
 * Exception handler that turns every failure into a null bitmap.
 */
package app.ui

import android.graphics.Bitmap

object BitmapErrorFallback : (Exception) -> Bitmap? {
    override fun invoke(it: Exception): Bitmap? = null
}
