/*
 * Moves the activity's panel on each animation frame, horizontally by its width for type 0 and
 * vertically by its height for other types. The panel is made visible once it has a size, and
 * window insets are passed on again after every move.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout

class PanelSlideAnimationListener(private val activity: MainActivity, private val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            0 -> {
                val width = activity.findViewById<FrameLayout>(R.id.panel).width
                // The panel is made visible only once it has been measured; at width 0 the offset
                // would be 0 anyway.
                if (width > 0) activity.findViewById<FrameLayout>(R.id.panel).visibility =
                    View.VISIBLE
                // A width of 400 and a value of 0.5 give 200; a value of 0 leaves the panel in
                // place.
                activity.findViewById<FrameLayout>(R.id.panel).translationX =
                    width * (animator.animatedValue as Float)
                activity.findViewById<RootFrameLayout>(R.id.root_layout).propagateSystemWindowInsets.run()
            }

            else -> {
                val controlToSet = activity.findViewById<FrameLayout>(R.id.panel)

                val height = controlToSet.height
                if (height > 0) activity.findViewById<FrameLayout>(R.id.panel).visibility =
                    View.VISIBLE
                activity.findViewById<FrameLayout>(R.id.panel).translationY =
                    height * (animator.animatedValue as Float)
                activity.findViewById<RootFrameLayout>(R.id.root_layout).propagateSystemWindowInsets.run()
            }
        }
    }
}
