package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

//
// An AnimatorListener that will set the visibility of the given View to GONE once the animation
// has ended, unless the animation was cancelled.
//
internal class HideOnEndListener(private val view: View) : AnimatorListenerAdapter() {
    /**
     * Never reset, so a reused listener stays cancelled.
     */
    var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    /**
     * onAnimationEnd also fires after a cancel, which is why the flag is checked here.
     */
    override fun onAnimationEnd(animation: Animator) {
        if (!cancelled) view.visibility = View.GONE
    }
}
