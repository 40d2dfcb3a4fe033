package td

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlin.jvm.internal.Ref
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import vd.ListResult
import java.util.concurrent.atomic.AtomicInteger

/**
 * One URL of a list load (BitmapListLoadTask). Each answer, loaded or not, counts the URL as done;
 * the one that completes the list delivers it and keeps the result in [resultRef].
 */
class ImageCallback(
        private val processed: AtomicInteger,
        private val bitmaps: MutableList<Bitmap>,
        private val url: String,
        private val imageUrls: List<String?>,
        private val downloader: ImageDownloader2,
        private val callback: (List<Bitmap>) -> Unit,
        private val resultRef: Ref.ObjectRef<ListResult>
) : Callback<ResponseBody> {

    override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
        response.body()?.takeIf { response.isSuccessful }?.let { body ->
            body.use { BitmapFactory.decodeStream(it.byteStream()) }?.let { bitmap ->
                ImageCache.put(url, bitmap)
                bitmaps.add(bitmap)
            }
        }
        done()
    }

    override fun onFailure(call: Call<ResponseBody>, error: Throwable) {
        done()
    }

    private fun done() {
        if (processed.incrementAndGet() == imageUrls.size) {
            resultRef.element = downloader.deliverBitmaps(bitmaps, callback)
        }
    }
}
