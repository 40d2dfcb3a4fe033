/*
 * Updates a view on each animation frame, with the mode chosen by type. Types 0 and 1 move
 * elevation between 0 and 8 in opposite directions, and any other type copies the animated value
 * to the alpha of two glow images.
 */
package app.dialog2

import android.animation.ValueAnimator
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import com.sellerex.id.R
import notification.DonationReceivedDialog

class DialogGlowAnimationListener(private val target: KeyEvent.Callback, private val type: Int) :
    ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        when (type) {
            // At a fraction of 0.25, this gives an elevation of 6, while type 1 gives 2.
            0 -> (target as View).elevation = (1f - animator.animatedFraction) * 8f
            1 -> (target as View).elevation = animator.animatedFraction * 8f
            else -> {
                (target as DonationReceivedDialog).findViewById<ImageView>(R.id.glow_one)?.alpha = animator.animatedValue as Float
                target.findViewById<ImageView>(R.id.glow_two)?.alpha = animator.animatedValue as Float
            }
        }
    }
}
