/*
 * Moves the toolbar to the animator's current value and records that offset on the owning
 * fragment. It also hands the fragment a content alpha interpolated between startOffset and
 * endOffset.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.view.View
import com.sellerex.id.ui.TransitionFragment
import app.animation.BezierInterpolators

// Moves the toolbar with the animated value and passes the interpolated offset on to the fragment.
class ToolbarAnimationListener(
    private val animator: ValueAnimator,
    private val owner: TransitionFragment,
    private val toolbar: View,
    private val startOffset: Float,
    private val endOffset: Float,
) : ValueAnimator.AnimatorUpdateListener {
    private val duration = 200L
    private val interpolator get() = BezierInterpolators.bezierEaseInOut

    override fun onAnimationUpdate(anim: ValueAnimator) {
        animator.setDuration(duration)
        animator.setInterpolator(interpolator)
        // The animated value is cast to Float, so the animator must be built from float values.
        val translationY = anim.animatedValue as Float
        owner.toolbarTranslationY = translationY
        toolbar.setTranslationY(translationY)
        // The alpha is linear in the animated fraction: with start 0, end 1 and fraction 0.25, the
        // alpha is 0.25.
        owner.applyContentAlpha((endOffset - startOffset) * anim.animatedFraction + startOffset)
    }
}
