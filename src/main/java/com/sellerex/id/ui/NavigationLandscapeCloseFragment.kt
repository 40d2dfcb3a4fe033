/*
 * Hosts a landscape close-button layout. The close button is the only transition view. It springs
 * in at enter start, can be faded out by shrinking to zero, and gets its tint after the first
 * layout pass. Every step finds the button again through requireView, so each runs only while the
 * fragment's view exists.
 */
package com.sellerex.id.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import app.animation.BezierInterpolators
import app.dialog2.BaseTransitionFragment
import app.dialog2.getMainActivity
import app.dialog2.isMobileLandscape
import app.ui.afterLaidOut
import app.ui.springEntry
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import com.sellerex.id.R

class NavigationLandscapeCloseFragment : BaseTransitionFragment() {

    companion object {
        @JvmField
        val sharedElements = setOf(
            R.id.navigation_close_button,
        )
    }

    override fun onEnterStarted(view: View) {
        requireView().findViewById<ImageButton>(R.id.navigation_close_button)?.let {
            it.springEntry(if (resources.isMobileLandscape) 500L else 300L)
        }
    }

    override fun fadeOutCloseButton(view: View) {
        // Opacity and both scales animate to 0 over 300 with a strong ease-out curve. The view
        // stays in the hierarchy, only invisible, and a missing button makes this a no-op.
        requireView().findViewById<ImageButton>(R.id.navigation_close_button)?.animate()?.apply {
            alpha(0f)
            scaleX(0f)
            scaleY(0f)
            duration = 300L
            interpolator = BezierInterpolators.bezierEaseOutVeryStrong
            start()
        }
    }

    override val closeButton: View? get() {
        return requireView().findViewById<ImageButton>(R.id.navigation_close_button)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_landscape_close, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        transitionViews = listOfNotNull(
            requireView().findViewById<ImageButton>(R.id.navigation_close_button),
        )

        // Tinting waits until layout finishes. By then the fragment may have been removed and
        // requireView would throw, which is why isAdded is checked first.
        view.afterLaidOut {
            if (!isAdded) {
                return@afterLaidOut
            }

            requireView().findViewById<ImageButton>(R.id.navigation_close_button)?.let { navigationBackButton ->
                // Dark tint in RTL layouts or over a fullscreen panel, light tint otherwise
                val isRtl = ViewCompat.getLayoutDirection(view) == View.LAYOUT_DIRECTION_RTL
                // A null main activity counts as not fullscreen and falls through to white. For
                // example, LTR with no fullscreen panel gives white, while RTL always gives black.
                if (isRtl || (getMainActivity()?.currentPanelIsFullscreen == true)) {
                    ImageViewCompat.setImageTintList(navigationBackButton,
                        ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.black)))
                } else {
                    ImageViewCompat.setImageTintList(navigationBackButton,
                        ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.white)))
                }
            }
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
