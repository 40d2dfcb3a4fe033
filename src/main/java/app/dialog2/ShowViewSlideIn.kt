/*
 * Slides the view from half its width back to translationX 0 over 350 ms at full opacity, and does
 * nothing once the fragment is no longer added.
 */
package app.dialog2

import android.view.View
import androidx.core.view.ViewCompat
import com.sellerex.id.ui.TransitionFragment
import app.animation.BezierInterpolators

// Slides the view in from half its width on the leading side, provided the fragment is still added.
class ShowViewSlideIn(
    private val fragment: TransitionFragment,
    private val view: View,
) : (View) -> Unit {

    private val duration = 350L
    private val interpolator get() = BezierInterpolators.bezierEaseInOut
    private val slideDirection = -0.5f

    override fun invoke(it: View) {
        if (!fragment.isAdded) return
        val direction = if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) -1f else 1f
        // Only a view at rest gets the start offset, so a view already displaced slides on from
        // where it is. For a 300 px view the offset is -150, or +150 in right-to-left layouts.
        if (view.translationX == 0f) {
            view.translationX = slideDirection * direction * view.width
        }
        view.alpha = 1f
        view.animate()
            .setStartDelay(0)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .translationX(0f)
            .setListener(null)
            .setUpdateListener(null)
            .start()
    }
}
