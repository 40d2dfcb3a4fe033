package app.cache

import android.content.Context
import java.io.File
import java.io.IOException

/**
 * Files kept as they were downloaded, under <no-backup dir>/supercellid/<directoryName>. Unlike
 * [AssetCache] nothing is parsed or held in memory: players open the files by path.
 */
abstract class MediaAssetCache(protected val context: Context) {
    /** Subdirectory that holds this cache's files. */
    abstract val directoryName: String

    /** The cache's directory, or null when the device has no no-backup directory. */
    open fun getDir(context: Context): File? =
        AssetCache.getLocalAssetsDir(context)?.let { File(it, directoryName) }

    /** The stored file called [name], or null when there is none. */
    fun getFile(name: String): File? = getDir(context)?.let { File(it, name) }?.takeIf { it.isFile }

    /**
     * Stores [data] as [name], replacing an older file. False when the directory can't be made.
     * A partly written file is deleted before the exception is passed on.
     */
    @Throws(IOException::class)
    fun putData(name: String, data: ByteArray): Boolean {
        val dir = getDir(context)?.takeIf { it.isDirectory || it.mkdirs() } ?: return false
        val file = File(dir, name)
        try {
            file.writeBytes(data)
        } catch (e: IOException) {
            file.delete()
            throw e
        }
        return true
    }

    /** Deletes every file of this cache. */
    fun clear() {
        getDir(context)?.deleteRecursively()
    }
}
