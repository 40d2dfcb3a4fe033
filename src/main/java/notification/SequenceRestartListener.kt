/*
 * Restarts its AnimatorSet every time it ends, with the start delay cleared, until a cancel sets
 * the flag. AnimatorSet reports onAnimationCancel before onAnimationEnd, so a cancelled set ends
 * without restarting.
 */
package notification

import android.animation.Animator
import android.animation.AnimatorSet

class SequenceRestartListener(private val animatorSet: AnimatorSet) : Animator.AnimatorListener {
    var cancelled = false

    override fun onAnimationRepeat(animation: Animator) {
    }

    override fun onAnimationEnd(animation: Animator) {
        animatorSet.startDelay = 0
        if (!cancelled) {
            animatorSet.start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationStart(animation: Animator) {
    }
}
