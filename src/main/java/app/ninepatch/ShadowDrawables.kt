/*
 * Renders inset-shadow bitmaps for a rounded rectangle, caches them, and wraps each in a
 * nine-patch drawable. The bitmap is filled with the colour, the area outside the rounded
 * rectangle is cleared, and a black shadow cast by that cleared area is painted only over the
 * remaining pixels, so it falls inward by dx and dy. Bitmaps are keyed by every input and kept in
 * a synchronized map that is never cleared. The caps computed first size the bitmap and are reused
 * for the nine-patch insets.
 */
package app.ninepatch

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.drawable.Drawable
import java.util.Collections
import app.ui.withAlpha
import kotlin.math.roundToInt

object ShadowDrawables {
  private data class ShadowDetails(
    val color:Int,
    val dx:Float,
    val dy:Float,
    val radius:Float,
    val alpha:Float,
    val cornerRadius:Float
  )

  private val shadowCache = Collections.synchronizedMap(mutableMapOf<ShadowDetails, Bitmap>())

  fun getDrawable(
    resources:Resources,
    color:Int,
    dx:Float,
    dy:Float,
    radius:Float,
    alpha:Float,
    cornerRadius:Float
  ):Drawable? {
    /**
     * Each cap is the larger of corner radius and offset, and each side is two caps plus 2; for
     * example, cornerRadius 6, dx 2 and dy 10 give caps 6 and 10 and a 14 by 22 bitmap.
     */
    val capX = Math.max(cornerRadius, dx)
    val capY = Math.max(cornerRadius, dy)
    val shadowSize = capX * 2 + 2
    val shadowOffsetSize = capY * 2 + 2
    val details = ShadowDetails(color, dx, dy, radius, alpha, cornerRadius)
    if (!shadowCache.containsKey(details)) {
      // Rechecks under the lock so that concurrent callers render a given entry only once.
      synchronized(this) {
        if (!shadowCache.containsKey(details)) {
          shadowCache[details] = Bitmap.createBitmap(
            shadowSize.roundToInt(),
            shadowOffsetSize.roundToInt(), Bitmap.Config.ARGB_8888
          )
            .apply {
              val fillPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = color
              }
              val shadowRectPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
              }
              val shadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.color = Color.BLACK
                xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)
                this.alpha = (255 * details.alpha).roundToInt()
                setShadowLayer(
                  details.radius, details.dx, details.dy,
                  withAlpha(Color.BLACK, details.alpha)
                )
              }
              val path = Path().apply {
                // An even-odd fill of a rectangle 10 pixels larger than the bitmap, plus the
                // rounded rectangle, covers only the area outside the rounded shape, including a
                // margin beyond the edges.
                fillType = Path.FillType.EVEN_ODD
                val r1 = RectF(0F, 0F, width.toFloat(), height.toFloat())
                val r2 = RectF(r1)
                r2.inset(-10F, -10F)
                addRect(r2, Path.Direction.CW)
                addRoundRect(r1, details.cornerRadius, details.cornerRadius, Path.Direction.CW)
              }
              Canvas(this).apply {
                drawPaint(fillPaint)
                // CLEAR makes the corners outside the rounded shape transparent; SRC_ATOP then
                // draws the shadow only over pixels still present, so it shows just inside the
                // shape.
                drawPath(path, shadowRectPaint)
                drawPath(path, shadowPaint)
              }
            }
        }
      }
    }
    val bitmap = shadowCache[details]
    return bitmap?.let {
      // Insets reuse the rounded caps; for the example above the call gets 6, 10, 8 and 12.
      NinePatchBitmapFactory.createNinePatchWithCapInsets(
        resources, it, capX.roundToInt(), capY.roundToInt(),
        shadowSize.roundToInt() - capX.roundToInt(),
        shadowOffsetSize.roundToInt() - capY.roundToInt(), null
      )
    }
  }
}
