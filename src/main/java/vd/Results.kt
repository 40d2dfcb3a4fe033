package vd

import android.graphics.Bitmap
import android.widget.ImageView

/**
 * What the image loader tasks post to the downloader's handler (what 1 = loaded, 2 = failed with
 * [error], the response's status message).
 */
class BitmapResult(@JvmField val bitmap: Bitmap?, @JvmField val error: String?, @JvmField val callback: (Bitmap) -> Unit)

class ViewResult(@JvmField val bitmap: Bitmap?, @JvmField val error: String?, @JvmField val target: ImageView)

/**
 * All bitmaps of a list load, in the order they arrived.
 */
class ListResult(@JvmField val bitmaps: List<Bitmap>, @JvmField val callback: (List<Bitmap>) -> Unit)
