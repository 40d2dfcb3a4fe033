/*
 * Serves translated strings for one language, falling back to an English table read from the app
 * assets. update() parses the assets and the language file or a given stream in a task handed to a
 * SwitchMapper, whose result handler installs the maps and replays pending receivers. getItem()
 * answers at once and, lacking a language value, keeps the receiver pending until callReceivers()
 * delivers one; putData() saves bytes to disk, then calls update().
 */
package app.cache

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ui.MainThread
import app.ui.SwitchMapper
import app.ui.task
import kotlinx.coroutines.CompletableDeferred
import java.io.File
import java.io.IOException
import java.io.InputStream

class LocalizationCache(private val context: Context) {

    data class UpdateLanguageResult(val defaultEnglishCache: Map<String, String>, val cache: Map<String, String>?)

    var currentLanguage: String? = null
        private set
    /**
     * Receivers by key that still await a value for the current language; every access
     * synchronizes on the map itself.
     */
    private val pendingReceivers = mutableMapOf<String, MutableSet<(String) -> Unit>>()

    @Volatile
    private var cache = emptyMap<String, String>()
    @Volatile
    private var defaultEnglishCache = emptyMap<String, String>()

    private fun getLocalFile(language: String) = AssetCache.getLocalAssetsDir(context)?.let { File(it, "Localizations/$language/SupercellID.strings") }

    fun clearFromMemoryCache() {
        currentLanguage = null
        // The empty English map in this result makes the next update() parse
        // defaultEnglish.strings from the assets again.
        cacheHolder.next(CompletableDeferred(UpdateLanguageResult(emptyMap(), emptyMap())))
    }

    @Throws(IOException::class)
    fun putData(language: String, data: ByteArray): Boolean {
        // Returns false without writing when there is no assets directory or the parent folder
        // can't be created.
        val file = getLocalFile(language) ?: return false
        return file.parentFile?.run {
            isDirectory || mkdirs()
        }?.takeIf { it }?.also {
            try {
                file.writeBytes(data)
            } catch (e: IOException) {
                file.delete()
                throw e
            } finally {
                // Runs even after a failed write, so update() still parses the received bytes
                // before the exception propagates.
                update(language, data.inputStream())
            }
        } ?: false
    }

    fun update(language: String, inputStream: InputStream? = null) {
        if (language != currentLanguage) {
            currentLanguage = language
            // Dropping the old language's map keeps getItem() from serving its strings while the
            // new file loads.
            cache = emptyMap()
        }
        cacheHolder.next(task {
            // English is parsed only while its map is empty; a null second map, when no stream or
            // local file exists, leaves the current language map unchanged in the result handler.
            UpdateLanguageResult(
                defaultEnglishCache.takeUnless { it.isEmpty() } ?: context.resources.assets.open("defaultEnglish.strings").use { parse(it) },
                (inputStream ?: getLocalFile(language)?.takeIf { it.isFile }?.inputStream())?.use { parse(it) }
            )
        })
    }

    private fun callReceivers() {
        synchronized(pendingReceivers) {
            pendingReceivers.forEach {
                val value = cache[it.key]
                val loadedValue = value ?: defaultEnglishCache[it.key] ?: return@forEach
                if (it.value.isNotEmpty()) {
                    // On the main thread receivers run in place; elsewhere each call is posted to
                    // the main looper.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        it.value.forEach { receiver ->
                            receiver(loadedValue)
                        }
                    } else {
                        val handler = Handler(Looper.getMainLooper())
                        it.value.forEach { receiver ->
                            handler.post(ReceiverRunnable(receiver, value, loadedValue))
                        }
                    }
                    // Receivers stay registered until a value for the current language arrives
                    if (value != null) {
                        it.value.clear()
                    }
                }
            }
        }
    }

    fun getItem(key: String, receiver: (String) -> Unit) {
        val value = cache[key]
        // Example: with no language value but English "Hello", the receiver gets "Hello" now and
        // stays pending; with neither, it gets an empty string.
        val loadedValue = value ?: defaultEnglishCache[key] ?: ""
        MainThread.runInMainThread {
            receiver(loadedValue)
        }
        if (value == null) {
            synchronized(pendingReceivers) {
                if (pendingReceivers.containsKey(key)) {
                    pendingReceivers[key]!!.add(receiver)
                } else {
                    pendingReceivers[key] = mutableSetOf(receiver)
                }
            }
        }
    }

    fun getItemFromCache(key: String) = cache[key] ?: defaultEnglishCache[key]

    fun getItemFromDefaultEnglishCache(key: String) = defaultEnglishCache[key]

    fun allKeys() = if (cache.isEmpty()) {
            defaultEnglishCache
        } else {
            cache
        }.keys

    companion object {
        internal val lineRegex = """"(.+)" = "(.*)";""".toRegex()

        /**
         * Keeps only lines of the form "key" = "value"; and unescapes \" and \n in values, so "a"
         * = "x\"y"; maps a to x"y; a repeated key keeps its last value.
         */
        private fun parse(stream: InputStream): Map<String, String> {
            return stream.reader().buffered(8192)
                .lineSequence()
                .filter(String::isNotBlank)
                .map(lineRegex::matchEntire)
                .filterNotNull()
                .filter {
                    val groups = it.groupValues
                    groups.size == 3
                }
                .associate {
                    val groups = it.groupValues
                    groups[1] to groups[2].replace("\\\"", "\"").replace("\\n", "\n")
                }
        }
    }

    private val cacheHolder =
        SwitchMapper<UpdateLanguageResult>({
            defaultEnglishCache = it.defaultEnglishCache
            it.cache?.let { value ->
                cache = value
            }
            callReceivers()
        }, { })
}
