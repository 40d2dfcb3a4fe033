package app.cache

import android.content.Context
import java.io.File

/**
 * Downloads needed only as files for a while (fonts fetched by URL), kept in the app's cache
 * directory, which the system may empty; SupercellId clears it with the other assets on disk.
 */
class TemporaryAssetCache(context: Context) : MediaAssetCache(context) {
    override val directoryName: String = "Temporary"

    override fun getDir(context: Context): File = File(context.cacheDir, "supercellid/$directoryName")
}
