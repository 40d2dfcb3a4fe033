/*
 * Applies each animated alpha to the owner's image paint and redraws; a fade reaching zero with no
 * new bitmap clears the owner's background image.
 */
package app.ninepatch

import android.animation.ValueAnimator
import android.graphics.Bitmap

internal class FadeUpdateListener(private val owner: IconRainDrawable, private val animator: ValueAnimator, private val bitmap: Bitmap?) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    val alpha = animator.animatedValue as Int
    if (owner.imagePaint.alpha != alpha) {
      owner.imagePaint.alpha = alpha
    }
    owner.invalidateSelf()
    if (owner.imagePaint.alpha == 0 && this@FadeUpdateListener.bitmap == null) {
      owner.backgroundImage = null
    }
  }
}
