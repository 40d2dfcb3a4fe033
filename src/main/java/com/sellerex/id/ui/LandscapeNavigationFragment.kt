/*
 * Shows a single back button for landscape navigation, tinted white, and fills in the transition
 * hooks of BaseTransitionFragment. The button springs in when entering starts and shrinks and
 * fades out on close. Every hook looks the button up by id again and does nothing when the
 * inflated layout has none.
 */
package com.sellerex.id.ui

import android.content.res.ColorStateList
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat
import app.animation.BezierInterpolators
import app.dialog2.BaseTransitionFragment
import app.dialog2.isMobileLandscape
import app.ui.springEntry
import com.sellerex.id.R

class LandscapeNavigationFragment : BaseTransitionFragment() {

    override val backButton: View?
        get() = requireView().findViewById<ImageButton?>(R.id.navigation_back_button)
    companion object {
        // Id set that holds only the back button; being in the companion, it can be read without
        // an instance.
        val sharedElements = setOf(R.id.navigation_back_button)
    }

    override fun onEnterStarted(view: View) = requireView().findViewById<ImageButton?>(R.id.navigation_back_button)?.run {
        // longer back button delay in mobile landscape
        springEntry(if (this@LandscapeNavigationFragment.resources.isMobileLandscape) 500L else 300L)
    } ?: Unit

    /**
     * Fades and scales the button to zero over 300 ms; with no button the ?. chain stops and the
     * Elvis yields Unit.
     */
    override fun fadeOutCloseButton(view: View) = requireView().findViewById<ImageButton?>(R.id.navigation_back_button)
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
        // Assigned before super.onViewCreated, so the list is already in place when the base class
        // runs; listOfNotNull leaves it empty when the button is missing.
        transitionViews = listOfNotNull(requireView().findViewById<ImageButton?>(R.id.navigation_back_button))
        requireView().findViewById<ImageButton?>(R.id.navigation_back_button)?.let {
            ImageViewCompat.setImageTintList(it,
                    ColorStateList.valueOf(ContextCompat.getColor(view.context, R.color.white)))
        }

        super.onViewCreated(view, savedInstanceState)
    }
}
