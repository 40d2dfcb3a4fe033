/*
 * Slides the view horizontally into place while the activity's body dimmer fades in behind it, and
 * ignores the View passed to invoke in favour of the view given at construction. Both animations
 * share a 350 ms duration and an ease-in-out curve. The nested listener hides the dimmer and
 * resets elevation once the slide ends, unless the slide was cancelled first.
 */
package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View
import androidx.core.view.ViewCompat
import com.sellerex.id.ui.TransitionFragment
import app.animation.BezierInterpolators

// Slides the view in over a fading-in body dimmer, provided the fragment is still added.
class HideViewSlideOut(
    private val fragment: TransitionFragment,
    private val view: View,
) : (View) -> Unit {

    private val duration = 350L
    private val interpolator get() = BezierInterpolators.bezierEaseInOut

    override fun invoke(it: View) {
        // A fragment that is no longer added may have no activity to reach, so nothing is started.
        if (!fragment.isAdded) return

        // Fade in the body dimmer behind the view.
        FragmentUtils.getMainActivity(fragment)?.bodyDimmer?.let { dimmer ->
            dimmer.visibility = View.VISIBLE
            dimmer.bringToFront()
            dimmer.alpha = 0f
            dimmer.animate()
                .setStartDelay(0)
                .setDuration(duration)
                .setInterpolator(interpolator)
                .alpha(1f)
        }

        view.bringToFront()
        // The view starts one full width to the right, or to the left in right-to-left layouts: a
        // 300 px wide view starts at translationX 300, or -300 in RTL, and ends at 0.
        val direction = if (ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL) -1f else 1f
        view.translationX = direction * view.width
        view.alpha = 1f
        view.elevation = 0f

        view.animate()
            .setStartDelay(0)
            .setDuration(duration)
            .setInterpolator(interpolator)
            .translationX(0f)
            .setListener(SlideOutListener(fragment, view))
            .setUpdateListener(DialogGlowAnimationListener(view, 1))
            .start()
    }

    // Hides the body dimmer when the slide finishes without being cancelled.
    class SlideOutListener(
        private val fragment: TransitionFragment,
        private val view: View,
    ) : AnimatorListenerAdapter() {

        /**
         * Set on cancel because an Animator also calls onAnimationEnd after a cancel; the flag
         * makes that end call leave the dimmer and elevation untouched.
         */
        var wasCancelled = false

        override fun onAnimationCancel(animator: Animator) {
            wasCancelled = true
        }

        override fun onAnimationEnd(animator: Animator) {
            if (wasCancelled) return

            FragmentUtils.getMainActivity(fragment)?.bodyDimmer?.let { dimmer ->
                dimmer.visibility = View.INVISIBLE
            }
            view.elevation = 0f
        }
    }
}
