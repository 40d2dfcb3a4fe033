/*
 * Adapts an image-loaded callback into a (Bitmap, LoadSource) target, classifying the source by
 * time since start. For example, 80 ms is under 100, so it counts as persistent storage.
 */
package app.cache

import android.graphics.Bitmap
import android.widget.ImageView

internal class TimedImageCallback(private val target: (Bitmap, LoadSource) -> Unit, private val start: Long) : Function2<ImageView, Bitmap, Unit> {
    override fun invoke(imageView: ImageView, bitmap: Bitmap) {
        val loadTime = System.currentTimeMillis()
        // A fast load means the image came from local storage
        val loadSource = if (loadTime - start < 100) LoadSource.PERSISTENT_STORAGE else LoadSource.EXTERNAL
        target.invoke(bitmap, loadSource)
    }
}
