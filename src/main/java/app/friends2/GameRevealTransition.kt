/*
 * Shows a full-screen logo video as the back-stack transition into new fragments. The back stack
 * waits on these deferreds: transitionDone finishes only after animate-in, animate-out and
 * transitionComplete have all completed. onCreate opens the first usable video for the current
 * orientation and lays a LogoVideoView over the activity. It hides the anchor once the video is
 * ready and restores the game fragment's logo when the animation ends or the transition fails. If
 * no video opens, start and completion are signalled at once, and only the back stack's animate
 * callbacks remain to finish it.
 */
package app.friends2

import android.media.MediaPlayer
import android.view.View
import android.view.ViewGroup
import app.audio.SoundPlayer
import kotlinx.coroutines.awaitAll
import app.ui.alwaysUi
import app.ui.failUi
import app.ui.getFrameOnScreen
import app.ui.subscribeUiWith
import app.ui.successUi
import app.ui.successUiWith
import app.dialog2.isLandscape
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.BackStack
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.ui.TransitionFragment
import com.sellerex.id.ui.game.GameFragment
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

class GameRevealTransition(
        val mainActivity: MainActivity,
        val game: String,
        anchorView: View) : BackStack.TransitionHandle {

    override val startTransition = CompletableDeferred<Unit>()
    private val animateInDone = CompletableDeferred<Unit>()
    private val animateOutDone = CompletableDeferred<Unit>()
    val transitionComplete = CompletableDeferred<Unit>()
    /**
     * awaitAll fails as soon as any of the three fails, so cancel() makes transitionDone fail and
     * triggers the failUi cleanup in onCreate.
     */
    override val transitionDone: Deferred<List<Unit>> = GlobalScope.async { awaitAll(animateInDone, animateOutDone, transitionComplete) }

    /**
     * The anchor's frame is captured at construction, before the anchor is hidden, and is passed
     * to the video view as the ID logo frame.
     */
    private val frameOnScreen = getFrameOnScreen(anchorView)

    private val anchorViewRef = WeakReference(anchorView)

    /**
     * completeExceptionally has no effect on a deferred that is already complete, so only steps
     * that are still pending fail.
     */
    override fun cancel() {
        startTransition.completeExceptionally(CancellationException())
        animateInDone.completeExceptionally(CancellationException())
        animateOutDone.completeExceptionally(CancellationException())
        transitionComplete.completeExceptionally(CancellationException())
    }

    /**
     * Stays true until all three awaited steps complete or one of them fails.
     */
    override val inProgress: Boolean
        get() = transitionDone.isActive

    override fun onAnimateInDone() {
        animateInDone.complete(Unit)
    }

    override fun onAnimateOutDone() {
        animateOutDone.complete(Unit)
    }

    override fun onCreate(newFragments: List<TransitionFragment>) {
        val player = MediaPlayer()
        var videoName: String? = null
        // Candidates are tried in list order, and the first whose file exists and is accepted by
        // setDataSource wins. Example: if the first file is missing, the second is tried next.
        val videoNames = if (mainActivity.resources.isLandscape()) videosLandscape else videosPortrait
        for (name in videoNames) {
            try {
                val file = SupercellId.sharedServices.localAssets.instantVideo(name)
                        ?: throw FileNotFoundException("File $name not found")
                player.setDataSource(file.path)
                videoName = name
                break
            } catch (e: Exception) {
                SupercellId.sharedServices.analytics.trackEvent("Warning", "new_game_reveal_transition",
                        "Failed to open video $name caused by ${e.message}")
                // reset returns the player to the idle state, so setDataSource can be called again
                // for the next candidate.
                player.reset()
            }
        }
        // No video could be opened, so start and completion are signalled at once and the unused
        // player is released.
        if (videoName == null) {
            SupercellId.sharedServices.analytics.trackEvent("Warning", "new_game_reveal_transition",
                    "Failed to open any video")
            startTransition.complete(Unit)
            transitionComplete.complete(Unit)
            player.release()
            return
        }
        val newGameView = LogoVideoView(mainActivity, player, game)
        newGameView.idLogoFrameOnScreen = frameOnScreen

        //find game fragment for giving it a logo
        val gameFragment = newFragments.mapNotNull { it as? GameFragment }.firstOrNull()

        // The fragment's own logo is hidden while the video plays. Once its on-screen frame is
        // known, that frame is handed to the video view.
        gameFragment?.gameLogoAlpha = 0f
        gameFragment?.gameLogoFrameOnScreen?.successUiWith(newGameView) {
            newGameView.gameLogoFrameOnScreen = it
        }
        val weakGameFragment = WeakReference(gameFragment)

        newGameView.videoReady.successUi {
            anchorViewRef.get()?.visibility = View.INVISIBLE
        }

        player.setOnCompletionListener(BiometricConfig(newGameView, player, this))

        player.setOnErrorListener(VideoErrorListener(player, videoName, weakGameFragment, newGameView, this))

        // On failure only startTransition is completed. On success the fragment logo is shown
        // again, and completing transitionComplete lets transitionDone finish.
        newGameView.animationComplete.subscribeUiWith(this, onError = {
            startTransition.complete(Unit)
        }, onSuccess = {
            weakGameFragment.get()?.gameLogoAlpha = 1f
            newGameView.post(RevealRunnable(newGameView, 1))

            transitionComplete.complete(Unit)
        })
        // Runs when any awaited step fails, for example after cancel(): it frees the player and
        // restores the logo.
        transitionDone.failUi {
            player.release()
            weakGameFragment.get()?.gameLogoAlpha = 1f
            newGameView.post(RevealRunnable(newGameView, 2))
        }
        // Makes the anchor visible again whether the transition succeeds or fails.
        transitionDone.alwaysUi {
            anchorViewRef.get()?.visibility = View.VISIBLE
        }

        mainActivity.addContentView(newGameView, ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT))
        SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.NEW_GAME)
    }

    companion object {
        /**
         * The list order sets the fallback order used in onCreate.
         */
        val videosPortrait = listOf(
                "video_main_level40_port.3gp",
                "video_main_level31_port.3gp",
                "video_baseline_level30_port.3gp"
        )
        val videosLandscape = listOf(
                "video_main_level40_land.3gp",
                "video_main_level31_land.3gp",
                "video_baseline_level30_land.3gp"
        )
    }
}
