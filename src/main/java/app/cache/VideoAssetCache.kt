/*
 * A video variant of MediaAssetCache that keeps its files under Android/Video.
 */
package app.cache

import android.content.Context

class VideoAssetCache(context: Context) : MediaAssetCache(context) {
    override val directoryName: String = "Android/Video"
}
