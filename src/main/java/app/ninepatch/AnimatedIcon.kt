/*
 * Describes one icon that slides horizontally from startX to endX at height y, with its shadow
 * bitmap drawn shifted left and down by shadowOffset. Callers advance it with update, then read
 * dst and shadowDst into a reused RectF.
 */
package app.ninepatch

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF

data class AnimatedIcon(
  val image: Bitmap,
  val large: Boolean,
  val shadowImage: Bitmap,
  val shadowOffset: Float,
  val scale: Float,
  val startX: Float,
  val endX: Float,
  val y: Float,
  val duration: Long,
  var animationPosition: Float
) {
  /**
   * Reaches true only after the position passes 1, so a frame landing exactly on 1 still draws at
   * endX.
   */
  val complete: Boolean
    get() = animationPosition > 1f

  fun dst(canvas: Canvas, outRectF: RectF): RectF {
    val halfSizeX = image.getScaledWidth(canvas).toFloat() * scale * 0.5f
    val halfSizeY = image.getScaledHeight(canvas).toFloat() * scale * 0.5f
    // Centres the scaled bitmap on the interpolated x: startX 0, endX 100, position 0.5 and a
    // 40-pixel scaled width give left 30, right 70.
    outRectF.set(
      startX + (endX - startX) * animationPosition - halfSizeX,
      y - halfSizeY,
      startX + (endX - startX) * animationPosition + halfSizeX,
      y + halfSizeY
    )
    return outRectF
  }

  fun shadowDst(canvas: Canvas, outRectF: RectF): RectF {
    val halfSizeX = shadowImage.getScaledWidth(canvas).toFloat() * scale * 0.5f
    val halfSizeY = shadowImage.getScaledHeight(canvas).toFloat() * scale * 0.5f
    val currentX = startX + (endX - startX) * animationPosition
    outRectF.set(
      currentX - shadowOffset - halfSizeX,
      y + shadowOffset - halfSizeY,
      startX + (endX - startX) * animationPosition - shadowOffset + halfSizeX,
      y + shadowOffset + halfSizeY
    )
    return outRectF
  }

  fun update(frameTime: Long) {
    // Adds the elapsed fraction of duration, so duration 500 and a 16 ms frame move the icon 0.032
    // along its path.
    animationPosition += frameTime.toFloat() / duration
  }
}
