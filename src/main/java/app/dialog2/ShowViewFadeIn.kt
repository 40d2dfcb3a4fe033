/*
 * Fades the given view to full opacity over 175 ms after a 175 ms delay with a linear curve, and
 * does nothing once the fragment is no longer added.
 */
package app.dialog2

import android.view.View
import com.sellerex.id.ui.TransitionFragment
import app.animation.BezierInterpolators

// Fades the view in after a short delay, provided the fragment is still added.
class ShowViewFadeIn(
    private val fragment: TransitionFragment,
    private val view: View,
) : (View) -> Unit {

    private val duration = 175L
    private val startDelay = 175L
    private val targetAlpha = 1f
    private val interpolator get() = BezierInterpolators.linear

    override fun invoke(it: View) {
        if (!fragment.isAdded) return
        // Listeners are cleared because a view's ViewPropertyAnimator keeps those set by an
        // earlier animation on the same view.
        view.animate()
            .setStartDelay(startDelay)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .alpha(targetAlpha)
            .setListener(null)
            .setUpdateListener(null)
            .start()
    }
}
