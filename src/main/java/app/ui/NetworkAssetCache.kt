/*
 * Downloads bitmaps, nine-patch bitmaps, typefaces and JSON over HTTPS, and memoizes the first
 * three per URL. Each cache is a SoftCache whose fetch function calls getData, which runs the
 * request on the IO dispatcher and hands the response stream to a transform. Its Deferred result
 * is then post-processed with then, so callers always receive a Deferred rather than a ready
 * value. Typefaces are first written to the shared temporary asset cache, because
 * Typeface.createFromFile reads from a File.
 */
package app.ui

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Typeface
import android.net.TrafficStats
import com.sellerex.id.SupercellId
import java.io.File
import java.io.FileNotFoundException
import java.io.InputStream
import java.net.URL
import javax.net.ssl.HttpsURLConnection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.json.JSONObject

internal object NetworkAssetCache {
    private val tag = NetworkAssetCache::class.java.simpleName

    /**
     * A null result from decodeStream is turned into a thrown exception, so an undecodable stream
     * does not come back as a null bitmap.
     */
    private val bitmapCache = SoftCache { url: String ->
        getData(url, true) {
            BitmapFactory.decodeStream(it)
        }.then { bitmap ->
            bitmap ?: throw Exception("Invalid bitmap stream")
        }
    }

    private val ninePatchCache = SoftCache { url: String ->
        getData(url, true) {
            // Decodes without density scaling, in ARGB_4444, which stores two bytes per pixel
            // where ARGB_8888 uses four.
            BitmapFactory.Options().apply {
                inDensity = 320
                inScaled = false
                inPreferredConfig = Bitmap.Config.ARGB_4444
            }.let { options ->
                BitmapFactory.decodeStream(it, null, options)
            }
        }.then { bitmap ->
            bitmap ?: throw Exception("Invalid bitmap stream")
        }
    }

    private val typefaceCache = SoftCache { url: String ->
        getData(url, true) {
            it.readBytes()
        }.then { data ->
            val assetName = url.hashCode().toString()
            SupercellId.sharedServices.temporaryAssetCache.putData(assetName, data)

            val file: File = SupercellId.sharedServices.temporaryAssetCache.getFile(assetName)
                    ?: throw FileNotFoundException("Could not get file for temporary asset downloaded from $url")

            Typeface.createFromFile(file).also {
                // Getting Typeface.DEFAULT back is treated as a parse failure and raised as an
                // exception.
                if (it == Typeface.DEFAULT)
                    throw IllegalArgumentException("Could not parse file ${file.absolutePath} to Typeface")
            }
        }
    }

    fun clearBitmapCache() = bitmapCache.clear()
    fun clearNinePatchCache() = ninePatchCache.clear()
    fun clearTypefaceCache() = typefaceCache.clear()

    fun getBitmap(url: String) = bitmapCache.get(url)
    fun getNinePatchBitmap(url: String) = ninePatchCache.get(url)
    fun getTypeface(url: String) = typefaceCache.get(url)

    /**
     * The request runs in GlobalScope on Dispatchers.IO, so it is not tied to any caller's
     * lifecycle, and its exceptions are held in the returned Deferred until awaited. The stream is
     * closed by use as soon as transform returns, so transform must finish reading it and must not
     * keep it.
     */
    fun <R> getData(url: String, useCaches: Boolean, transform: (stream: InputStream) -> R) = GlobalScope.async(Dispatchers.IO) {
        // Tags this IO thread's socket traffic so TrafficStats attributes it to this cache.
        TrafficStats.setThreadStatsTag(NETWORK_ASSET_CACHE_TRAFFIC_STATS_TAG)

        // Because of this cast, a plain http URL fails with a ClassCastException.
        val connection = (URL(url).openConnection() as HttpsURLConnection).apply {
            this.useCaches = useCaches
        }


        connection.inputStream.use {
            transform.invoke(it)
        }
    }

    /**
     * JSON is not cached: each call downloads the body, reads it whole and parses it as one
     * object. A parse failure goes to fail with the exception's localized message.
     */
    fun getJson(url: String) = getData(url, true) {
        it.bufferedReader().use { reader -> reader.readText() }.let { text ->
            JSONObject(text)
        }
    }.fail { e ->
        e.localizedMessage
    }

    private const val NETWORK_ASSET_CACHE_TRAFFIC_STATS_TAG = 10000
}
