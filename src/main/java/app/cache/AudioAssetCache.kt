/*
 * An audio variant of MediaAssetCache that keeps its files under Android/Audio.
 */
package app.cache

import android.content.Context

class AudioAssetCache(context: Context) : MediaAssetCache(context) {
    override val directoryName: String = "Android/Audio"
}
