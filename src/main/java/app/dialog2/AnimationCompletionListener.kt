/*
 * Turns an animator's outcome into a CompletableDeferred: a normal end completes it with true, and
 * a cancel completes it with a CancellationException.
 */
package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CompletableDeferred

internal class AnimationCompletionListener(
    private val completion: CompletableDeferred<Boolean>
) : AnimatorListenerAdapter() {
    override fun onAnimationEnd(animation: Animator) {
        try {
            completion.complete(true)
        } catch (ignored: IllegalStateException) {
        }
    }

    /**
     * Android calls onAnimationCancel before onAnimationEnd, so the exception wins.
     */
    override fun onAnimationCancel(animation: Animator) {
        completion.completeExceptionally(CancellationException())
    }
}
