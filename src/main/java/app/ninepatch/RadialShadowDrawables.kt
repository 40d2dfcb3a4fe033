/*
 * Renders radial-gradient shadow bitmaps, caches them, and wraps each in a nine-patch drawable
 * built from cap values worked out per shape. A bitmap is drawn once per combination of colour,
 * radius, corner radius and shape, and kept in a process-wide map that is never cleared. The shape
 * picks a full disc, its top or bottom half, or a two-row strip through the centre. Each call,
 * cached or not, builds a fresh drawable from the shared bitmap.
 */
package app.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RadialGradient
import android.graphics.Shader
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.roundToInt

object RadialShadowDrawables {
  enum class ShadowShape {
    TOP,
    MIDDLE,
    BOTTOM,
    FULL
  }

  private data class RadialShadowDetails(
    val color:Int,
    val radius:Float,
    val cornerRadius:Float,
    val shape:ShadowShape
  )

  /**
   * Shared across threads; the check, lock, recheck sequence below lets only one thread render a
   * missing entry, while cache hits skip the lock.
   */
  private val gradientCache = ConcurrentHashMap<RadialShadowDetails, Bitmap>()

  fun getDrawable(
    resources:Resources,
    color:Int,
    radius:Float,
    cornerRadius:Float,
    shape:ShadowShape
  ):Drawable? {
    val details = RadialShadowDetails(color, radius, cornerRadius, shape)
    if (!gradientCache.containsKey(details)) {
      synchronized(this) {
        if (!gradientCache.containsKey(details)) {
          // solid inner part of the gradient: corner radius less half the blur radius
          val cornerRadiusRatio = Math.max(0f, cornerRadius - radius / 2f)
          // Example: cornerRadius 8 and radius 4 give an inner solid radius of 6, a total radius
          // of 10 and a bitmap width of 20; heights are 20 for full, 11 for top or bottom, and 2
          // for middle.
          val totalRadius = cornerRadiusRatio + radius
          val totalWidth = totalRadius.roundToInt() * 2

          val height = when (shape) {
            ShadowShape.FULL -> totalWidth
            ShadowShape.TOP, ShadowShape.BOTTOM ->
              (totalWidth) / 2 + 1
            ShadowShape.MIDDLE -> 2
          }
          val radialGradient = Bitmap.createBitmap(
            totalWidth,
            height, Bitmap.Config.ARGB_8888
          )

          val xCenter = totalWidth / 2f
          // TOP puts the centre on the last row so the upper half of the disc is drawn; BOTTOM
          // puts it on row 1 for the lower half.
          val yCenter = when (shape) {
            ShadowShape.TOP -> height - 1f
            ShadowShape.BOTTOM -> 1f
            ShadowShape.MIDDLE, ShadowShape.FULL -> height / 2f
          }

          val radialPaint = Paint(Paint.ANTI_ALIAS_FLAG or Paint.DITHER_FLAG)
            .apply {
              style = Paint.Style.FILL
              val colors = intArrayOf(color, color, ColorUtils.setAlphaComponent(color, 0))
              // Colour stays solid out to the inner radius, then fades to transparent at the edge;
              // with the numbers above the stops are 0, 0.6 and 1.
              val positions = floatArrayOf(0f, cornerRadiusRatio / totalRadius, 1f)
              shader =
                RadialGradient(
                  xCenter, yCenter, xCenter,
                  colors,
                  positions, Shader.TileMode.CLAMP
                )
            }
          Canvas(radialGradient).drawPaint(radialPaint)
          gradientCache[details] = radialGradient
        }
      }
    }
    return gradientCache[details]?.let { radialGradient ->
      val leftCap = radialGradient.width / 2 - 1
      val topCap = when (shape) {
        ShadowShape.FULL, ShadowShape.MIDDLE -> radialGradient.height / 2 - 1
        ShadowShape.TOP -> radialGradient.height - 2
        ShadowShape.BOTTOM -> 0
      }
      val lengthY = when (shape) {
        ShadowShape.FULL, ShadowShape.MIDDLE -> radialGradient.height - topCap
        ShadowShape.TOP -> radialGradient.height
        ShadowShape.BOTTOM -> 2
      }

      NinePatchBitmapFactory.createNinePatchWithCapInsets(
        resources, radialGradient, leftCap, topCap,
        radialGradient.width - leftCap, lengthY, null
      )

    }
  }

}
