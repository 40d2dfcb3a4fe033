package com.sellerex.id.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter

//
// An AnimatorListener that will request layout on the given ViewAnimator once the animation has
// ended.
//
internal class LayoutOnEndListener(private val animator: ViewAnimator) : AnimatorListenerAdapter() {
    var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    /**
     * Layout is requested on every end, including after a cancel.
     */
    override fun onAnimationEnd(animation: Animator) {
        animator.requestLayout()
    }
}
