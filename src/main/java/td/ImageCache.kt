package td

import android.content.Context
import android.graphics.Bitmap
import android.util.LruCache
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The image loader: a downloader and the executor its tasks run on, over one process-wide
 * memory cache of decoded bitmaps by URL.
 */
class ImageCache(@JvmField val downloader: ImageDownloader2, @JvmField val executor: ExecutorService) {

    /**
     * Bitmaps by URL, up to an eighth of the heap.
     */
    class MemoryCache {
        private val bitmaps = object : LruCache<String, Bitmap>((Runtime.getRuntime().maxMemory() / 8).coerceAtMost(Int.MAX_VALUE.toLong()).toInt()) {
            override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount
        }
        private var imageCache: ImageCache? = null

        fun bitmapFor(url: String): Bitmap? = bitmaps.get(url)

        fun put(url: String, bitmap: Bitmap) {
            bitmaps.put(url, bitmap)
        }

        /**
         * One loader for the whole app.
         */
        @Synchronized
        fun imageCacheFor(context: Context): ImageCache =
                imageCache ?: ImageCache(ImageDownloader2(), Executors.newFixedThreadPool(4)).also { imageCache = it }
    }

    companion object {
        @JvmField
        val memoryCache = MemoryCache()

        fun get(url: String): Bitmap? = memoryCache.bitmapFor(url)

        /**
         * A null bitmap (bytes that are no image) is not kept.
         */
        fun put(url: String, bitmap: Bitmap?) {
            bitmap?.let { memoryCache.put(url, it) }
        }
    }
}
