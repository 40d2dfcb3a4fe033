/*
 * Animator listener that sets the ImageView to endVisibility when its animation ends, and records
 * in cancelled whether the animation was cancelled.
 */
package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.widget.ImageView

class ImageViewVisibilityListener(val target: ImageView, val endVisibility: Int): AnimatorListenerAdapter() {
    var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        target.visibility = endVisibility
    }
}
