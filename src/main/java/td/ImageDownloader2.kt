package td

import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.os.Message
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.http.GET
import retrofit2.http.Url
import vd.BitmapResult
import vd.ListResult
import vd.ViewResult

/**
 * Downloads images for the image loader tasks (imageloader/) and hands their results to the
 * callers on the main thread, through [handler]: what 1 = loaded, 2 = failed, 3 = a list is done.
 */
class ImageDownloader2 {

    interface ImageApi {
        @GET
        fun fetchImage(@Url url: String): Call<ResponseBody>
    }

    /**
     * Image URLs are absolute, so the base URL is never used.
     */
    @JvmField
    val imageApi: ImageApi = Retrofit.Builder().baseUrl("http://localhost/").build().create(ImageApi::class.java)

    @JvmField
    val handler: Handler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(message: Message) {
            when (val result = message.obj) {
                is BitmapResult -> if (message.what == 1) result.bitmap?.let(result.callback)
                is ViewResult -> if (message.what == 1) result.bitmap?.let(result.target::setImageBitmap)
                is ListResult -> result.callback(result.bitmaps)
            }
        }
    }

    /**
     * Hands the bitmaps of a finished list load to [callback] on the main thread.
     */
    fun deliverBitmaps(bitmaps: List<Bitmap>, callback: (List<Bitmap>) -> Unit): ListResult =
            ListResult(ArrayList(bitmaps), callback).also { handler.sendMessage(handler.obtainMessage(3, it)) }
}
