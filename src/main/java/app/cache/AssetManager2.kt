/*
 * Keeps drawable, localization, audio and video caches in step with a server map of expected MD5
 * hashes per asset path. receivedAssetHashes has to run first: it picks the device density bucket
 * and a language, then rebuilds expectedHashes from the JSON. getMissingLocalAssets lists the
 * paths whose recorded hash differs from the expected one. assetDownloaded checks each payload's
 * MD5, sends it to a cache chosen by its path segments, and records the hash. Recorded hashes live
 * in localAssets and are copied to shared preferences, so they are restored in init on the next
 * start.
 */
package app.cache

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.edit
import app.ui.plusOptional
import app.ui.task
import com.sellerex.id.SupercellId
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import org.json.JSONException
import org.json.JSONObject
import whitelist.fatalError

internal class AssetManager2(initialContext: Context) {

    private val context = initialContext.applicationContext
    /**
     * Maps an asset path, as passed to assetDownloaded, to the hash that was last stored for it.
     */
    private val localAssets = ConcurrentHashMap<String, String>()

    /**
     * Stays empty until receivedAssetHashes runs, and while it is empty validateImageAssetName
     * accepts every name.
     */
    private var expectedHashes = mapOf<String, String>()
    private val density = Density.getBucket(context.resources.displayMetrics.densityDpi)

    private val drawableCache = DrawableAssetCache(context)

    private val localizations = LocalizationCache(context)
    private val audioCache = AudioAssetCache(context)
    private val videoCache = VideoAssetCache(context)

    init {
        // Restore the recorded hashes of local assets that still exist on disk
        task {
            val assets = context.getSharedPreferences(preferencesName, MODE_PRIVATE).all

            // Drops entries whose file no longer exists, and drops all of them when the local
            // assets directory is null.
            val assetsMap = assets.mapValues { it.value as String }.filter { (key)
                -> AssetCache.getLocalAssetsDir(context)?.let { File(it, key).exists() } ?: false
            }

            localAssets.putAll(assetsMap)
        }
    }

    private fun persistLocalAssets() {
        context.getSharedPreferences(preferencesName, MODE_PRIVATE).edit {
            // Clearing before rewriting means removed paths do not linger, so the preferences
            // always mirror localAssets exactly.
            clear()

            localAssets.forEach {
                putString(it.key, it.value)
            }
        }
    }

    fun allLocalizationKeys(): Set<String> {
        return localizations.allKeys()
    }

    fun getDrawable(assetName: String, receiver: (Drawable, LoadSource) -> Unit) {
        // Locale.ENGLISH keeps the lowercasing independent of the device's default locale.
        val lang = SupercellId.sharedServices.configuration.language.lowercase(Locale.ENGLISH)

        if (validateImageAssetName(assetName)) {
            // Language specific variant, e.g. "image.en.png" for "image.png"
            val unsupportedDensityAssetName = assetName.lastIndexOf(".").takeIf { lastIndex ->
                lastIndex > 0 && lastIndex < assetName.lastIndex
            }?.let { lastIndex ->
                assetName.substring(0, lastIndex) + "." + lang + "." + assetName.substring(lastIndex + 1)
            }?.takeIf(::validateImageAssetName)

            // Names that fail validation never reach the cache, so their receiver is never called.
            drawableCache.getItem(unsupportedDensityAssetName, assetName, receiver)
        }
    }

    fun instantDefaultEnglishString(key: String): String? = localizations.getItemFromDefaultEnglishCache(key)

    fun instantString(key: String): String? = localizations.getItemFromCache(key)

    fun instantVideo(key: String): File? = videoCache.getFile(key)

    fun getString(key: String, receiver: (String) -> Unit) {
        localizations.getItem(key, receiver)
    }

    fun getLanguage(): String = localizations.currentLanguage ?: "en"

    fun languageUpdated(language: String) {
        localizations.update(language)
    }

    internal fun getAudioAssetCache(): AudioAssetCache = audioCache
    internal fun getVideoAssetCache(): VideoAssetCache = videoCache

    @Throws(JSONException::class)
    fun receivedAssetHashes(hashes: JSONObject) {
        // getJSONObject throws if "RemoteAssets" is absent; every other section is optional and
        // adds nothing when missing.
        val remoteAssets = hashes.getJSONObject("RemoteAssets")
        val android = remoteAssets.optJSONObject("Android")
        val androidDrawables = android?.optJSONObject(density.directoryName)
        // Keys take the form "/Android/<density dir>/<name>", the same path that
        // validateImageAssetName builds.
        val androidDrawableHashes = androidDrawables?.keys()?.asSequence()?.associate { assetName ->
            val path = "/Android/${density.directoryName}/$assetName"
            path to androidDrawables.getString(assetName)
        }

        val localizations = remoteAssets.optJSONObject("Localizations")
        val currentLocalization = this.localizations.currentLanguage

        // Falls back to "en" when no language is set or the server lists no localization for it.
        // For example, a current "fi" with server keys {en, de} becomes "en".
        val language = when (currentLocalization) {
            null -> "en"
            else -> localizations?.keys()?.asSequence()?.find { it == currentLocalization } ?: "en"
        }

        languageUpdated(language)

        val localizedAssets = localizations?.optJSONObject(language)
        val localizedAssetHashes = localizedAssets?.keys()?.asSequence()?.associate { assetName ->
            val path = "/Localizations/$language/$assetName"
            path to localizedAssets.getString(assetName)
        }

        val androidAudio = android?.optJSONObject("Audio")
        val audioAssets = androidAudio?.keys()?.asSequence()?.associate { assetName ->
            val path = "/${audioCache.directoryName}/$assetName"
            path to androidAudio.getString(assetName)
        }

        val androidVideo = android?.optJSONObject("Video")
        val videoAssets = androidVideo?.keys()?.asSequence()?.associate { assetName ->
            val path = "/${videoCache.directoryName}/$assetName"
            path to androidVideo.getString(assetName)
        }

        // The map is replaced, not merged, so expectations from an earlier call are discarded.
        expectedHashes = mapOf<String, String>()
            .plusOptional(androidDrawableHashes)
            .plusOptional(localizedAssetHashes)
            .plusOptional(audioAssets)
            .plusOptional(videoAssets)

        // Once the new map is in place, drawable requests whose names are no longer expected are
        // removed.
        drawableCache.removeInvalidAssetNameReceivers(::validateImageAssetName)
    }

    fun assetDownloaded(data: ByteArray?, assetPath: String) {
        // "/Localizations/fi/strings.txt" splits into ["", "Localizations", "fi", "strings.txt"],
        // which has size 4; hence the size > 3 checks below.
        val components = assetPath.split("/")
        if (data == null) {
            return
        }

        try {
            val hash = data.md5()
            val expectedHash = expectedHashes[assetPath]
            // An unknown path fails here just like a wrong hash does, because a null expectation
            // never matches.
            if (expectedHash == null || expectedHash != hash) {
                fatalError("Calculated hash for asset $assetPath is $hash, should be $expectedHash")
                return
            }

            when {
                "Localizations" in components && components.size > 3 -> {
                    val language = components[components.indexOf("Localizations") + 1]

                    if (!localizations.putData(language, data)) {
                        return
                    }
                }
                "Audio" in components && components.size > 3 -> {
                    if (!audioCache.putData(components.last(), data)) {
                        return
                    }

                    // Once stored, the audio file is passed to the shared audio player for
                    // preloading.
                    audioCache.getFile(components.last())?.let(SupercellId.sharedServices.audioPlayer::preloadSound)
                }
                "Video" in components && components.size > 3 -> {
                    if (!videoCache.putData(components.last(), data)) {
                        return
                    }
                }
                "Android" in components && components.size > 3 -> {
                    if (!drawableCache.putItem(components.last(), data)) {
                        return
                    }
                }
                else -> {
                    return
                }
            }

            // The hash is recorded only after a cache has accepted the data.
            verifyAndRecord(assetPath, hash)
        }
        catch (exception: IOException) {
            // An IOException ends processing without recording, so the asset stays in
            // getMissingLocalAssets.
            exception.message
        }
    }

    /**
     * Stores the hash and rewrites the whole persisted map each time.
     */
    fun verifyAndRecord(assetName: String, hash: String) {
        val expectedHash = expectedHashes[assetName]

        if (expectedHash == null || expectedHash != hash) {
            fatalError("Calculated hash for asset $assetName is $hash, should be $expectedHash")
        }

        localAssets[assetName] = hash
        persistLocalAssets()
    }

    fun validateImageAssetName(assetName: String): Boolean {
        val assetPath = "/Android/${density.directoryName}/$assetName"

        return expectedHashes.isEmpty() || assetPath in expectedHashes
    }

    fun getMissingLocalAssets(): List<String> {
        // A path counts as missing when its recorded hash is absent or differs from the expected
        // one. Recorded paths with no expectation are ignored.
        val missingAssets = expectedHashes.asSequence().filter { (key, hash) ->
            val cachedHash = localAssets[key]

            cachedHash != hash
        }.map { it.key }.toList()

        return missingAssets
    }

    /**
     * Does nothing if the directory is null. Otherwise it deletes the files, clears the in-memory
     * drawables and strings, and wipes the recorded hashes, so every expected path reports as
     * missing.
     */
    fun clearAssetsFromDisk() {
        AssetCache.getLocalAssetsDir(context)?.run {
            deleteRecursively()
            clearAssetsFromMemoryCache()
            localizations.clearFromMemoryCache()

            localAssets.clear()
            persistLocalAssets()
        }
    }

    fun clearAssetsFromMemoryCache() {
        drawableCache.clearFromMemoryCache()
    }

    fun getMissingPriorityAssetNames(): Set<String> {
        return drawableCache.getMissingAssetNames()
    }

    private companion object {
        const val preferencesName = "SupercellIdLocalAssetHashes"
    }

    private inner class DrawableAssetCache(context: Context) : AssetCache<Drawable>(context) {
        /**
         * Matches the "/Android/<density dir>" prefix used for drawable hash keys.
         */
        override val directoryName = "Android/${density.directoryName}"

        override fun parse(assetName: String, data: InputStream) = TypedValue().run {
            // Setting the TypedValue density tells createFromResourceStream which dpi the bitmap
            // was made for, so it can scale it.
            density = this@AssetManager2.density.densityDpi

            Drawable.createFromResourceStream(
                this@AssetManager2.context.resources,
                this,
                data,
                assetName
            ) ?: throw IOException("Failed to parse $assetName")
        }
    }
}
