/*
 * Shows the same back-button page as the landscape variant, but is open for subclassing, keeps the
 * enter and close animations final, and picks the tint at runtime. The tint waits until the view
 * is laid out. It then follows the layout direction and whether the main activity reports a
 * full-screen panel, so it reflects the state at that moment rather than at creation.
 */
package com.sellerex.id.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import app.animation.BezierInterpolators
import app.dialog2.BaseTransitionFragment
import app.dialog2.isMobileLandscape
import app.dialog2.mainActivity
import app.ui.afterLaidOut
import app.ui.springEntry
import com.sellerex.id.R

open class NavigationBackTintFragment: BaseTransitionFragment() {

    override val backButton: View?
        get() = requireView().findViewById<ImageButton?>(R.id.navigation_back_button)
    companion object {
        val sharedElements = setOf(R.id.navigation_back_button)
    }

    /**
     * Final, so subclasses cannot replace the spring entry; with no button the Elvis yields Unit.
     */
    final override fun onEnterStarted(view: View) = requireView().findViewById<ImageButton?>(R.id.navigation_back_button)?.run {
        // longer back button delay in mobile landscape
        springEntry(if (this@NavigationBackTintFragment.resources.isMobileLandscape) 500L else 300L)
    } ?: Unit

    final override fun fadeOutCloseButton(view: View) = requireView().findViewById<ImageButton?>(R.id.navigation_back_button)
        ?.animate()
        ?.alpha(0f)
        ?.scaleX(0f)
        ?.scaleY(0f)
        ?.setDuration(300L)
        ?.setInterpolator(BezierInterpolators.bezierEaseOutVeryStrong)
        ?.start() ?: Unit

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_navigation_landscape_back, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // As in the landscape page, this is set before super.onViewCreated and is empty when the
        // button is missing.
        transitionViews = listOfNotNull(requireView().findViewById<ImageButton?>(R.id.navigation_back_button))
        view.afterLaidOut {
            // The fragment can be removed between scheduling and layout; returning here keeps
            // requireView, which throws once the view is gone, from running.
            if (!isAdded) return@afterLaidOut

            // black back button for RTL layouts or a full-screen panel, white otherwise
            requireView().findViewById<ImageButton?>(R.id.navigation_back_button)?.apply {
                // A null mainActivity makes the comparison with true fail, so the button stays
                // white.
                if (ViewCompat.getLayoutDirection(view) == ViewCompat.LAYOUT_DIRECTION_RTL
                        || (mainActivity?.currentPanelIsFullscreen == true)) {
                    ImageViewCompat.setImageTintList(this,
                            ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.black)))
                } else {
                    ImageViewCompat.setImageTintList(this,
                            ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.white)))
                }
            }
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
