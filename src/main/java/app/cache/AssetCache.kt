package app.cache

import android.content.Context
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import app.ui.runInMainThread
import app.ui.task
import java.io.ByteArrayInputStream
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.ConcurrentHashMap

/**
 * Caches assets in memory and in persistent storage, and notifies receivers once missing assets become available.
 */
abstract class AssetCache<T : Any> internal constructor(protected val context: Context) {
    companion object {
        fun getLocalAssetsDir(context: Context): File? {
            // Null when no no-backup directory is available. Every file operation in the cache
            // then finds nothing or returns false.
            return ContextCompat.getNoBackupFilesDir(context)?.let { File(it, "supercellid") }
        }
    }

    /**
     * A receiver waiting for an asset that is not yet available.
     */
    data class MissingAssetData<C>(
        val localizedAssetName: String?,
        val assetName: String,
        val receiver: C
    )

    /**
     * Missing asset receivers by asset name, used to notify when an asset is available.
     */
    private var missingAssetReceivers: LinkedHashMap<String, MutableSet<MissingAssetData<(T, LoadSource) -> Unit>>> =
            LinkedHashMap()

    /**
     * Parse an asset loaded into memory.
     *
     * @param assetName Name of the asset to be parsed
     * @param stream Data of the asset to be parsed
     */
    protected abstract fun parse(assetName: String, stream: InputStream): T

    /**
     * Directory name that should be used to store files.
     */
    protected abstract val directoryName: String

    /**
     * Map used to store items in memory.
     */
    private val memoryCache: ConcurrentHashMap<String, T> = ConcurrentHashMap()

    /**
     * Resolves a file relative to the cache.
     *
     * @param filename Name of the file to be resolved
     */
    protected fun resolveFile(filename: String): File? {
        val cacheDir = getLocalAssetsDir(context)
        // Resolves to <no-backup dir>/supercellid/<directoryName>/<filename>.
        return cacheDir?.let { File(cacheDir, "$directoryName/$filename") }
    }

    /**
     * Add a missing asset receiver under the asset name and, if given, under the localized asset name.
     *
     * Thread safe.
     *
     * @param localizedAssetName optional second name under which the receiver is registered
     * @param assetName name of the generic asset to be obtained
     * @param receiver callback that will be called when the asset is obtained
     */
    private fun addMissingAssetReceiver(
        localizedAssetName: String?,
        assetName: String,
        receiver: (T, LoadSource) -> Unit
    ) {
        synchronized(missingAssetReceivers) {
            val toAdd = MissingAssetData(localizedAssetName, assetName, receiver)
            // The same MissingAssetData instance goes into both sets. notifyReceivers relies on
            // this to remove it from the generic set once the localized asset arrives.
            if (localizedAssetName != null) {
                if (missingAssetReceivers.containsKey(localizedAssetName))
                    missingAssetReceivers[localizedAssetName]!!.add(toAdd)
                else
                    missingAssetReceivers[localizedAssetName] = mutableSetOf(toAdd)
            }

            if (missingAssetReceivers.containsKey(assetName))
                missingAssetReceivers[assetName]!!.add(toAdd)
            else
                missingAssetReceivers[assetName] = mutableSetOf(toAdd)
        }
    }

    /**
     * Get the asset from the persistent storage.
     */
    private fun readItemFromPersistentStorage(assetName: String): T? {
        val file = resolveFile(assetName)
        // A missing file gives null, but exceptions from parse propagate to the caller.
        if (file?.isFile == true) {
            file.inputStream().use {
                return parse(assetName, it)
            }
        }

        return null
    }

    /**
     * Notify the missing asset receivers.
     *
     * @param value obtained asset
     * @param assetName name of the asset
     */
    protected fun notifyReceivers(value: T, assetName: String) {
        synchronized(missingAssetReceivers) {
            val receivers = missingAssetReceivers[assetName]
            if (receivers.isNullOrEmpty()) return

            // On the main thread, receivers run synchronously while the lock is held. From other
            // threads they are posted to the main looper.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                receivers.forEach { it.receiver(value, LoadSource.EXTERNAL) }
            } else {
                val handler = Handler(Looper.getMainLooper())
                receivers.forEach {
                    handler.post(ReceiverNotifyTask(it, assetName, value))
                }
            }

            // Receivers satisfied by their localized name are dropped from the generic set, so a
            // later generic asset doesn't reach them. Receivers notified by generic name stay
            // under their localized key, so a later localized asset still reaches them.
            val receiversToRemove = receivers.filter { it.localizedAssetName == assetName }
            receiversToRemove.forEach { missingAssetReceivers[it.assetName]?.remove(it) }
            // The key stays mapped to an empty set, so later putItem calls for this name still
            // parse and cache the data.
            receivers.clear()
        }
    }

    /**
     * Retrieve an asset item from the cache.
     *
     * @param localizedAssetName name of the localized variant of the asset, checked before [assetName]
     * @param assetName name of the generic asset
     * @param receiver called with the asset and the source it was loaded from
     * @param fallback called with the source in which the asset was not found
     */
    fun getItem(
        localizedAssetName: String?,
        assetName: String,
        receiver: (T, LoadSource) -> Unit,
        fallback: ((LoadSource) -> Unit)? = null
    ) {
        // 0. Check in memory for localized asset
        var cachedItem = localizedAssetName?.let { memoryCache[localizedAssetName] }
        // A localized asset in memory is final, so no further search happens.
        cachedItem?.run {
            runInMainThread {
                receiver(this, LoadSource.CACHE)
            }
            return
        }

        // 1. Check in memory for asset
        cachedItem = memoryCache[assetName]
        // A generic hit is delivered at once. If a localized name was given, the search continues,
        // so the receiver may be called again with the localized asset. The fallback runs only
        // when the generic asset is not in memory.
        cachedItem?.run {
            runInMainThread {
                receiver(this, LoadSource.CACHE)
            }
            localizedAssetName ?: return
        } ?: fallback?.let { it(LoadSource.CACHE) }

        // 2. Asynchronous search
        task {
            // 2.1 Check in persistent cache, searching for localized assets
            var cachedItem = localizedAssetName?.let {
                // Memory is checked again because another task may have loaded the asset
                // meanwhile. putIfAbsent keeps the first parsed instance.
                memoryCache[localizedAssetName]
                        ?: readItemFromPersistentStorage(localizedAssetName)?.also {
                            memoryCache.putIfAbsent(localizedAssetName, it)
                        }
            }

            cachedItem?.run {
                runInMainThread {
                    receiver(this, LoadSource.PERSISTENT_STORAGE)
                }
                return@task
            }

            // 2.2 Check in persistent cache, searching for asset
            cachedItem = memoryCache[assetName]
                    ?: readItemFromPersistentStorage(assetName)?.also {
                        memoryCache.putIfAbsent(assetName, it)
                    }

            cachedItem?.run {
                runInMainThread {
                    receiver(this, LoadSource.PERSISTENT_STORAGE)
                }
                // Same rule as the in-memory step: with a localized name, the receiver keeps
                // waiting for the localized asset.
                localizedAssetName ?: return@task
            } ?: fallback?.let { it(LoadSource.PERSISTENT_STORAGE) }

            // 2.3 Add as not found, if not in the local or persistent cache.
            addMissingAssetReceiver(localizedAssetName, assetName, receiver)
        }
    }

    /**
     * Obtain the names of the assets that have not been found yet.
     *
     * @return The set of assets that have not yet been found.
     */
    fun getMissingAssetNames(): Set<String> = synchronized(missingAssetReceivers) {
        // Includes names whose receivers were already notified, because notifyReceivers leaves
        // their keys in place.
        missingAssetReceivers.keys.toSet()
    }

    /**
     * Save the asset to the persistent cache.
     *
     * @param assetName name of the asset
     * @param data content of the asset
     *
     * @return Returns a boolean indicating the asset was persisted or not
     * @throws IOException If an error occurs while persisting the data
     */
    @Throws(IOException::class)
    fun putItem(assetName: String, data: ByteArray): Boolean {
        try {
            resolveFile(assetName)?.let {
                val parentDirectory = it.parentFile
                // Creates the cache's subdirectory on the first write.
                if (parentDirectory != null && (parentDirectory.isDirectory || parentDirectory.mkdirs())) {
                    try {
                        it.writeBytes(data)
                    } catch (e: IOException) {
                        // Deletes the partly written file so a later read never parses truncated
                        // data.
                        it.delete()
                        throw e
                    }

                    return true
                }
            }

            return false
        } finally {
            val shouldUpdate: Boolean = synchronized(missingAssetReceivers) {
                missingAssetReceivers.containsKey(assetName)
            }

            if (shouldUpdate) {
                val parsed = parse(assetName, ByteArrayInputStream(data))
                memoryCache[assetName] = parsed
                notifyReceivers(parsed, assetName)
            }
        }
    }

    /**
     * Remove all assets that are not valid so these are not considered.
     *
     * @param validate Returns a boolean indicating if the asset name is valid or not
     */
    fun removeInvalidAssetNameReceivers(validate: (String) -> Boolean) {
        synchronized(missingAssetReceivers) {
            // Names are collected before removal so the key set isn't modified while it is being
            // iterated.
            val invalid = missingAssetReceivers.keys.filter { !validate(it) }
            invalid.forEach { missingAssetReceivers.remove(it) }

            invalid.toString()
        }
    }

    /**
     * Clear the items in the memory cache.
     */
    fun clearFromMemoryCache() {
        // Files in persistent storage are left in place.
        memoryCache.clear()
    }
}
