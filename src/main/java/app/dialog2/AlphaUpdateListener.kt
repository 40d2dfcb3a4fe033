/*
 * Forwards each frame's animated Float from the given animator to the fragment's applyAlpha,
 * together with the immediate flag fixed at construction.
 */
package app.dialog2

import android.animation.ValueAnimator

internal class AlphaUpdateListener(
    private val fragment: BaseTransitionFragment,
    private val animator: ValueAnimator,
    private val immediate: Boolean
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        fragment.applyAlpha(animator.animatedValue as Float, immediate)
    }
}
