/*
 * Adds a blurred shadow behind a view's background by wrapping it in a ShadowDrawable, and lets
 * later background changes keep that shadow.
 */
package app.ninepatch

import android.graphics.drawable.Drawable
import android.view.View
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import app.ninepatch.RadialShadowDrawables.ShadowShape
import kotlin.math.roundToInt

fun View.addDropShadow(color: Int = ShadowDrawable.DEFAULT_COLOR,
    blur: Float = ShadowDrawable.DEFAULT_BLUR, dY: Float = ShadowDrawable.DEFAULT_D_Y,
    cornerRadius: Float = ShadowDrawable.DEFAULT_CORNER_RADIUS,
    shape: ShadowShape = ShadowShape.FULL) {
  // The blur is enlarged by 1.4 before use. For example, blur 8 becomes 11.2, giving a side inset
  // of 6. With dY 3, the top inset is round(2.6) = 3 and the bottom inset is round(8.6) = 9, so
  // the shadow reaches further below than above.
  val trueBlur = blur * 1.4f
  val shadow = RadialShadowDrawables.getDrawable(resources, color, trueBlur, cornerRadius, shape)
  // Skipping a background that is already a ShadowDrawable stops shadows from nesting on repeated
  // calls.
  if (shadow != null && background !is ShadowDrawable) {
    val blurPx = (trueBlur / 2).roundToInt()
    val topInset = when (shape) {
      ShadowShape.FULL, ShadowShape.TOP -> ((trueBlur / 2) - dY).roundToInt()
      else -> 0
    }
    val bottomInset = when (shape) {
      ShadowShape.FULL, ShadowShape.BOTTOM -> ((trueBlur / 2) + dY).roundToInt()
      else -> 0
    }
    ViewCompat.setBackground(this, ShadowDrawable(background, shadow, blurPx, blurPx, topInset, bottomInset))
  }
}

/**
 * With a shadow present, only the inner drawable is swapped so the shadow stays; otherwise the
 * background is replaced directly.
 */
fun View.updateBackground(drawable: Drawable?) {
  (background as? ShadowDrawable)?.setDrawable(drawable) ?: run { ViewCompat.setBackground(this, drawable) }
}

fun View.updateBackgroundResource(@DrawableRes id: Int) {
  updateBackground(ContextCompat.getDrawable(context, id))
}
