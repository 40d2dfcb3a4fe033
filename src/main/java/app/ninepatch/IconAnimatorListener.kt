/*
 * Routes one animator's Int values by kind: kind 0 fades the icon paint and empties drops at zero
 * alpha, any other kind sets the blue gradient alpha.
 */
package app.ninepatch

import android.animation.ValueAnimator

internal class IconAnimatorListener(private val owner: IconRainDrawable, private val animator: ValueAnimator, private val kind: Int) : ValueAnimator.AnimatorUpdateListener {
  override fun onAnimationUpdate(animation: ValueAnimator) {
    when (kind) {
      0 -> {
        val alpha = animator.animatedValue as Int
        if (owner.iconPaint.alpha != alpha) {
          owner.iconPaint.alpha = alpha
          if (alpha == 0) {
            owner.drops = emptyList()
          }
          // Redraws only when the alpha actually changed.
          owner.invalidateSelf()
        }
      }
      else -> owner.setBlueGradientAlpha(animator.animatedValue as Int)
    }
  }
}
