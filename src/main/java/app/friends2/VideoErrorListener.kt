/*
 * Handles a playback failure of the reveal video. It releases the player, logs the error codes as
 * readable text, restores the game fragment's logo, and completes the transition's start and
 * completion deferreds so the transition can finish without the video.
 */
package app.friends2

import android.media.MediaPlayer
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.game.GameFragment
import java.lang.ref.WeakReference

internal class VideoErrorListener(
        private val mediaPlayer: MediaPlayer,
        private val videoName: String,
        private val weakGameFragment: WeakReference<GameFragment?>,
        private val newGameView: LogoVideoView,
        private val revealTransition: GameRevealTransition
) : MediaPlayer.OnErrorListener {
    override fun onError(mp: MediaPlayer?, what: Int, extra: Int): Boolean {
        mediaPlayer.release()

        // Only the server-died code gets its own name. Example: what = MEDIA_ERROR_SERVER_DIED
        // with extra = MEDIA_ERROR_IO logs "Server died caused by I/O when trying to playback
        // <name>".
        val errorType = when (what) {
            MediaPlayer.MEDIA_ERROR_SERVER_DIED -> "Server died"
            else -> "Unknown error"
        }
        val errorCause = when (extra) {
            MediaPlayer.MEDIA_ERROR_IO -> "I/O"
            MediaPlayer.MEDIA_ERROR_MALFORMED -> "malformed data"
            MediaPlayer.MEDIA_ERROR_UNSUPPORTED -> "unsupported type"
            MediaPlayer.MEDIA_ERROR_TIMED_OUT -> "timed out"
            else -> "system"
        }

        SupercellId.sharedServices.analytics.trackEvent("Warning", "new_game_reveal_transition",
                "$errorType caused by $errorCause when trying to playback $videoName")

        weakGameFragment.get()?.gameLogoAlpha = 1f
        newGameView.post(RevealRunnable(newGameView, 0))

        revealTransition.startTransition.complete(Unit)
        revealTransition.transitionComplete.complete(Unit)

        // Returning true marks the error as handled, so MediaPlayer does not then call the
        // completion listener.
        return true
    }
}
