/*
 * Runs the opening transition of the main layout. It first resets the dimmer to transparent and
 * visible, then sets up and animates the panel's margins, head and size in one of two branches.
 * Phones in portrait place the panel by its top margin and may grow the head after a delay, while
 * landscape screens and tablets place it by its left margin and may widen it. In both branches a
 * slide animator going from 1 to 0 and a dimmer fade play together in an AnimatorSet, so they
 * start at the same moment.
 */
package app.dialog2

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout
import app.ui.getMarginLayoutParams
import app.animation.BezierInterpolators
import kotlin.jvm.internal.Ref

// Fades in the dimmer and moves the panel and head into place for the current screen layout.
class MainLayoutTransition(
    private val activity: MainActivity,
) : (RootFrameLayout) -> Unit {

    override fun invoke(view: RootFrameLayout) {
        // Alpha is reset before the view is made visible, so the dimmer appears fully transparent
        // and the fade below starts from 0.
        activity.findViewById<View>(R.id.dimmer).alpha = 0f
        activity.findViewById<View>(R.id.dimmer).visibility = View.VISIBLE

        // A tablet in portrait still takes the second branch, because either condition alone is
        // enough.
        val isLandscapeOrTablet =
            FragmentUtils.isLandscape(activity.getResources()) ||
            FragmentUtils.isSortOfATablet(activity.getResources())

        var headAnimator: ValueAnimator? = null

        if (!isLandscapeOrTablet) {
            activity.headBackground.cornerRadius = activity.headCornerRadius
            val panelLayoutParams = getMarginLayoutParams(activity.findViewById<FrameLayout>(R.id.panel))
            panelLayoutParams?.topMargin = activity.panelTopMargin
            activity.findViewById<FrameLayout>(R.id.panel).requestLayout()

            // Here the dimmer fades in 300 ms against a 500 ms slide, while in the other branch
            // both take 500 ms.
            val dimmerAlpha = ObjectAnimator.ofFloat(activity.findViewById<View>(R.id.dimmer), "alpha", 0f, 1f)
            dimmerAlpha.duration = 300L
            val slideAnimator = ValueAnimator.ofFloat(1f, 0f)
            slideAnimator.duration = 500L
            slideAnimator.interpolator = BezierInterpolators.bezierEaseInOutStrong
            slideAnimator.addUpdateListener(
                PanelSlideAnimationListener(activity, 1)
            )

            val backStackListener = activity.backStack.peek()
            // When the top back stack entry asks for a delayed body animation, the head first
            // takes the panel's current height. A third animator then resizes it, starting 150 ms
            // late and so finishing at 650 ms. A null top entry counts as no delay.
            if (backStackListener?.shouldDelayBodyAnimation == true) {
                activity.findViewById<FrameLayout>(R.id.head).layoutParams.height =
                    activity.findViewById<FrameLayout>(R.id.panel).height
                activity.findViewById<FrameLayout>(R.id.head).requestLayout()

                val animator = ValueAnimator.ofFloat(0f, 1f)
                animator.startDelay = 150L
                animator.duration = 500L
                animator.interpolator = BezierInterpolators.bezierEaseInOutStrong
                // The head grows from the panel's height to its own target height.
                animator.addUpdateListener(PanelMarginAnimatorListener(activity.findViewById<FrameLayout>(R.id.panel).height, 2, animator, activity))
                headAnimator = animator
            } else {
                activity.updateHeadSize()
                // The panel's height is read before the slide begins and passed to the size
                // listener in an IntRef box.
                val panelHeight = Ref.IntRef()
                panelHeight.element = activity.findViewById<FrameLayout>(R.id.panel).height
                slideAnimator.addUpdateListener(
                    PanelSizeAnimatorListener(
                        activity,
                        panelHeight,
                        1
                    )
                )
            }

            val animatorSet = AnimatorSet()
            // The head animator joins the set only when it was created, so the set holds either
            // two or three animators.
            animatorSet.playTogether(headAnimator?.let { listOf(slideAnimator, dimmerAlpha, it) } ?: listOf(slideAnimator, dimmerAlpha))
            animatorSet.start()
        } else {
            val panelLayoutParams = getMarginLayoutParams(activity.findViewById<FrameLayout>(R.id.panel))
            panelLayoutParams?.leftMargin = activity.panelLeftMargin

            val panelStack = activity.backStack
            val currentEntry = panelStack.peek()
            // A full-width panel is applied only on tablets, and only when the top entry asks for
            // it; the width comes from the root layout's current width.
            if (FragmentUtils.isSortOfATablet(activity.getResources()) && currentEntry?.isFullWidthOnTablet == true) {
                val rootWidth = activity.findViewById<RootFrameLayout>(R.id.root_layout).width
                activity.findViewById<FrameLayout>(R.id.panel).layoutParams.width = rootWidth
            }
            activity.findViewById<FrameLayout>(R.id.panel).requestLayout()

            val dimmerAlpha = ObjectAnimator.ofFloat(activity.findViewById<View>(R.id.dimmer), "alpha", 0f, 1f)
            dimmerAlpha.duration = 500L
            val slideAnimator = ValueAnimator.ofFloat(1f, 0f)
            slideAnimator.duration = 500L
            slideAnimator.interpolator = BezierInterpolators.bezierEaseInOut
            slideAnimator.addUpdateListener(
                PanelSlideAnimationListener(activity, 0)
            )

            // Only phones in landscape resize the panel's width during the slide; other screens in
            // this branch just update the head size.
            if (FragmentUtils.isMobileLandscape(activity.getResources())) {
                activity.updateHeadSize()
                val panelWidth = Ref.IntRef()
                panelWidth.element = activity.findViewById<FrameLayout>(R.id.panel).width
                slideAnimator.addUpdateListener(
                    PanelSizeAnimatorListener(
                        activity,
                        panelWidth,
                        0
                    )
                )
            } else {
                activity.updateHeadSize()
            }

            val animatorSet = AnimatorSet()
            animatorSet.playTogether(slideAnimator, dimmerAlpha)
            animatorSet.start()
        }
    }
}
