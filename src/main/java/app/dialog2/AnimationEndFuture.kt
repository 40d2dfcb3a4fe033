package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

// Completes the deferred when the animation ends, or fails it when the animation is cancelled.
class AnimationEndFuture(
    private val future: CompletableDeferred<Boolean>,
) : AnimatorListenerAdapter() {

    /**
     * The end callback that follows a cancel calls complete, which leaves this failure unchanged.
     */
    override fun onAnimationCancel(animator: Animator) {
        future.completeExceptionally(CancellationException())
    }

    override fun onAnimationEnd(animator: Animator) {
        try {
            future.complete(true)
        } catch (ignored: IllegalStateException) {
        }
    }
}
