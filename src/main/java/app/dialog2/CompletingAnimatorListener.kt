/*
 * Bridges an Animator's lifecycle into a CompletableDeferred so coroutine code can await an
 * animation: a normal end completes it with true, and a cancel completes it exceptionally with a
 * CancellationException.
 */
package app.dialog2

import android.animation.Animator
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

class CompletingAnimatorListener(private val completion: CompletableDeferred<Boolean>) : Animator.AnimatorListener {
    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        try {
            completion.complete(true)
        } catch (ignored: IllegalStateException) {
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        completion.completeExceptionally(CancellationException())
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
