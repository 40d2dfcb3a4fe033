/*
 * Action taking a View that fades a BaseTransitionFragment back to full opacity and reports the
 * end through a CompletableDeferred. It can bring the view to the front first. It then animates
 * from the fragment's current alpha to 1. AlphaUpdateListener applies each frame, and
 * CompletionAnimatorListener completes the deferred.
 */
package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.view.View
import app.animation.BezierInterpolators
import kotlinx.coroutines.CompletableDeferred
import java.util.concurrent.CancellationException

class ViewFadeInAction(
    private val fragment: BaseTransitionFragment,
    private val raiseView: Boolean,
    private val view: View,
    private val completion: CompletableDeferred<Boolean>) : (View) -> Unit {
    override fun invoke(it: View) {

        // A detached fragment makes this return at once, and the deferred is left uncompleted.
        if (!fragment.isAdded) return

        if (raiseView) {
            view.bringToFront()
        }

        // Starting from currentAlpha lets an interrupted fade continue, e.g. from 0.4 up to 1.0,
        // rather than restart at 0.
        val startValue = fragment.currentAlpha
        fragment.currentAnimator = ValueAnimator.ofFloat(startValue, 1.0f).apply {

            // Waits 175 ms, then fades for 175 ms.
            startDelay = 175L
            duration = 175L
            interpolator = BezierInterpolators.linear

            addUpdateListener(
                AlphaUpdateListener(
                    fragment,
                    this,
                    raiseView
                )
            )
            addListener(CompletionAnimatorListener(completion))
            start()
        }
    }

    class CompletionAnimatorListener(private val completion: CompletableDeferred<Boolean>?) : AnimatorListenerAdapter() {
        override fun onAnimationCancel(animation: Animator) {
            completion?.completeExceptionally(CancellationException())
        }

        override fun onAnimationEnd(animation: Animator) {
            try {
                completion?.complete(true)
            } catch (ignored: IllegalStateException) {
            }
        }
    }
}
