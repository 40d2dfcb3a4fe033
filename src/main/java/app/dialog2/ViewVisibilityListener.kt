/*
 * Animator listener for any View that applies endVisibility when the animation ends; cancellation
 * only sets the cancelled flag.
 */
package app.dialog2

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.view.View

class ViewVisibilityListener(val target: View, val endVisibility: Int): AnimatorListenerAdapter() {
    var cancelled = false

    override fun onAnimationCancel(animation: Animator) {
        cancelled = true
    }

    override fun onAnimationEnd(animation: Animator) {
        target.visibility = endVisibility
    }
}
