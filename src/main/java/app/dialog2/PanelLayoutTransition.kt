/*
 * Moves the panel and head to the layout wanted by the entry on top of the activity's back stack.
 * It first reconfigures the head background, then on tablets animates the panel width, and finally
 * runs a 350 ms animator whose listeners move margins, corners and head size. Each animator is
 * stored in a field on the activity, and the one already stored there is cancelled before a new
 * one starts. This keeps two width or two layout animators from running at once after repeated
 * calls.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout
import app.ui.getMarginLayoutParams
import app.animation.BezierInterpolators

// Updates the head for the top back stack entry and animates the panel towards its new size and margins.
class PanelLayoutTransition(
    private val activity: MainActivity,
) : (FrameLayout) -> Unit {

    override fun invoke(panel: FrameLayout) {
        val topBackStackListener = activity.backStack.peek()

        activity.headBackground.apply {
            // Icon rain runs only when system animations are enabled and the entry asks for it, so
            // with no entry it is off; the blue gradient below instead defaults to shown.
            iconRainAnimating =
                FragmentUtils.getAreSystemAnimationsEnabled(activity) &&
                topBackStackListener?.shouldHeadShowIconRain(activity) == true
            setShowBlueGradient(
                topBackStackListener?.shouldHeadShowBlueGradient(activity) ?: true,
                true,
            )
            setBackgroundImageSrcKey(topBackStackListener?.headBackgroundImageSrcKey(activity), true)
        }

        if (FragmentUtils.isSortOfATablet(activity.getResources())) {
            val startWidth = activity.findViewById<FrameLayout>(R.id.panel).width
            // The target is the root layout's width for full-width entries, and otherwise the
            // fixed tablet panel width dimension.
            val targetWidth = if (topBackStackListener != null && topBackStackListener.isFullWidthOnTablet) {
                val rootLayout = activity.findViewById<RootFrameLayout>(R.id.root_layout)
                rootLayout.width
            } else {
                activity.getResources().getDimensionPixelSize(R.dimen.tablet_panel_width)
            }

            activity.exitAnimator?.cancel()
            activity.exitAnimator = null

            val animator = ValueAnimator.ofFloat(0f, 1f)
            // No duration or interpolator is set, so the width animator runs with the
            // ValueAnimator defaults.
            animator.addUpdateListener(PanelWidthAnimatorListener(startWidth, targetWidth, animator, activity))
            animator.start()
            activity.exitAnimator = animator
        }

        activity.enterAnimator?.cancel()
        activity.enterAnimator = null

        val animator = ValueAnimator.ofFloat(0f, 1f)
        animator.duration = 350L
        animator.interpolator = BezierInterpolators.bezierEaseInOut

        if (FragmentUtils.isMobileLandscape(activity.getResources())) {
            val panelViewLp = getMarginLayoutParams(activity.findViewById<FrameLayout>(R.id.panel))
            val oldMargin = panelViewLp?.leftMargin ?: 0
            // Margin and corner listeners are added only when the current value differs from the
            // target, while the head size listener after them is always added.
            if (oldMargin != activity.panelLeftMargin) {
                animator.addUpdateListener(PanelMarginAnimatorListener(oldMargin, 0, animator, activity))
            }
            val headSize = activity.findViewById<FrameLayout>(R.id.head).width
            animator.addUpdateListener(PanelMarginAnimatorListener(headSize, 1, animator, activity))
        } else {
            val panelViewLp = getMarginLayoutParams(activity.findViewById<FrameLayout>(R.id.panel))
            val oldMargin = panelViewLp?.topMargin ?: 0
            val oldCornerSize = activity.headBackground.cornerRadius

            if (oldMargin != activity.panelTopMargin || oldCornerSize != activity.headCornerRadius) {
                animator.addUpdateListener(PanelCornerAnimatorListener(activity, oldMargin, animator, oldCornerSize))
            }
            val height = activity.findViewById<FrameLayout>(R.id.head).height
            animator.addUpdateListener(PanelMarginAnimatorListener(height, 2, animator, activity))
        }

        animator.start()
        activity.enterAnimator = animator
    }
}
