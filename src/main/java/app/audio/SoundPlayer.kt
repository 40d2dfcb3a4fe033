/*
 * Plays short interface sound effects through a one-stream SoundPool, using only cached files
 * whose base name matches a known effect. preloadAssets walks the audio cache directory and hands
 * each file to preloadSound, which stores the pool's sound id per effect. playAudioEffect looks
 * that id up and plays it at quarter volume. Sound-id changes and plays synchronize on the
 * instance, so the pool and the id map change together. Clearing releases the pool and builds a
 * new one, so effects must be preloaded again before they sound.
 */
package app.audio

import android.content.Context
import android.media.AudioAttributes
import android.media.SoundPool
import com.sellerex.id.SupercellId
import java.io.File

internal class SoundPlayer {

    /**
     * fileName is compared with a cached file's name minus its extension.
     */
    enum class SoundEffect(val fileName: String) {

        BUTTON_01("generic_button_01"),
        CANCEL_BUTTON_01("cancel_btn_01"),
        TAB_SWITCH("switching_tabs_jump_02"),
        NEW_GAME("new_game_02");

        companion object {

            private val allEffects = values()

            /**
             * Indices outside the enum, such as -1 or 4, fall back to the first entry, BUTTON_01.
             */
            fun effectFromInt(effect: Int): SoundEffect {
                if (effect in allEffects.indices) {
                    return allEffects[effect]
                }
                return allEffects[0]
            }

        }

    }

    private var soundPool: SoundPool
    private val soundIds = mutableMapOf<SoundEffect, Int>()

    private companion object {

        // With one stream, only one effect sounds at a time.
        private fun createSoundPool(): SoundPool {
            return SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(
                            AudioAttributes.Builder()
                                    .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                                    .setUsage(AudioAttributes.USAGE_GAME)
                                    .build()
                    )
                    .build()
        }

    }

    init {
        soundPool = createSoundPool()
    }

    fun playAudioEffect(effect: SoundEffect) {
        if (!SupercellId.sharedServices.configuration.sfxEnabled) {
            return
        }
        synchronized(this) {
            // No id means the effect was never loaded or was cleared, so the call is silently
            // skipped.
            val soundId = soundIds[effect] ?: return
            // Both channels play at 0.25 volume, with priority 1, no loop and normal rate.
            soundPool.play(soundId, 1f * 0.25f, 1f * 0.25f, 1, 0, 1f)
        }
    }

    fun preloadAssets(context: Context) {
        if (!SupercellId.sharedServices.configuration.sfxEnabled) {
            return
        }
        val soundsCache = SupercellId.sharedServices.localAssets.getAudioAssetCache().getDir(context)
        // A missing or non-directory cache leaves nothing loaded, and later plays are skipped.
        if (soundsCache == null || !soundsCache.isDirectory) {
            return
        }
        // list() can return null, and then nothing is loaded; preloadSound ignores names that
        // match no effect.
        soundsCache.list()?.forEach {
            preloadSound(File(soundsCache, it))
        }
    }

    fun preloadSound(file: File) {
        if (!SupercellId.sharedServices.configuration.sfxEnabled) {
            return
        }
        // For example, "cancel_btn_01.ogg" matches CANCEL_BUTTON_01, while an unlisted name
        // returns here.
        val effect = SoundEffect.values().find { file.nameWithoutExtension == it.fileName }
            ?: return

        synchronized(this) {
            // An effect that is already loaded is not loaded again when preloading repeats.
            if (soundIds[effect] == null) {
                val soundId = soundPool.load(file.absolutePath, 1)
                // load returns 0 on failure, and no entry is stored, so plays of this effect do
                // nothing.
                if (soundId == 0) {
                    return
                }
                soundIds[effect] = soundId
            }
        }
    }

    fun clearAudioAssetsFromMemoryCache() {
        synchronized(this) {
            // The stored ids belong to the pool being released, so they are dropped along with it.
            soundIds.clear()
            soundPool.release()
            soundPool = createSoundPool()
        }
    }

}
