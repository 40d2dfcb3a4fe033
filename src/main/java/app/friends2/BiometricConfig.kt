package app.friends2

import android.media.MediaPlayer

/**
 * Completion listener of the reveal video: the logo animation enters its hide phase, the screen
 * transition may start, and the player, no longer read once the video is complete, is released.
 */
internal class BiometricConfig(
        private val newGameView: LogoVideoView,
        private val player: MediaPlayer,
        private val revealTransition: GameRevealTransition
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(mp: MediaPlayer?) {
        newGameView.onVideoComplete()
        revealTransition.startTransition.complete(Unit)
        player.release()
    }
}
