/*
 * Draws a border by filling an outer path in the border color, then filling a smaller inner path
 * in white on top of it. Both paths are cached and rebuilt only when the bounds or cornerRadius
 * change, so draw just paints them. With a radius, the border shows 1dp on every side. Without
 * one, it shows only along the bottom.
 */
package onboarding

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.ui.dp
import kotlin.math.roundToInt

/**
 * A drawable that fills its bounds and draws a thin border around the edges, optionally with rounded corners.
 */
internal class RoundedCornerDrawable(context: Context) : Drawable()
{
    private val fillPaint  = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, com.sellerex.id.R.color.white) }
    private val borderPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = ContextCompat.getColor(context, com.sellerex.id.R.color.gray91) }
    private val innerPath = Path()
    private val outerPath = Path()

    /**
     * Setting the same value again skips the path rebuild and redraw.
     */
    var cornerRadius = 0f
        set(value)
        {
            if (field != value)
            {
                field = value
                updatePath(bounds)
                invalidateSelf()
            }
        }

    /**
     * Alpha and color filters are ignored, so the paints always keep their resource colors.
     */
    override fun setAlpha(alpha: Int) = Unit
    override fun setColorFilter(colorFilter: ColorFilter?) = Unit

    @Suppress("OVERRIDE_DEPRECATION")
    override fun getOpacity() = PixelFormat.OPAQUE

    override fun draw(canvas: Canvas)
    {
        // The outer path goes first, so the inner fill covers everything except the border strip.
        canvas.drawPath(outerPath, borderPaint)
        canvas.drawPath(innerPath, fillPaint)
    }

    override fun onBoundsChange(bounds: Rect)
    {
        updatePath(bounds)
    }

    private fun updatePath(rect: Rect)
    {
        innerPath.reset()
        outerPath.reset()

        val rectF = RectF(rect)

        // A radius of 0 or less takes the square branch below.
        if (cornerRadius > 0)
        {
            rectF.inset(1.dp, 1.dp)
            // The inner radius is 1dp smaller so its curve follows the outer one. For example, a
            // 1dp inset with an 8dp radius gives 7dp. At 1dp or less, the inner shape falls back
            // to a plain rectangle.
            val radiusF = cornerRadius - 1.dp
            if (radiusF > 0) innerPath.addRoundRect(rectF, radiusF, radiusF, Path.Direction.CW) else innerPath.addRect(rectF, Path.Direction.CW)
            outerPath.addRoundRect(RectF(rect), cornerRadius, cornerRadius, Path.Direction.CW)
        }
        else
        {
            // Only the bottom edge shrinks, by 2dp rounded to whole pixels, so the border appears
            // as a bottom line only.
            rectF.bottom -= 2.dp.roundToInt()
            innerPath.addRect(rectF, Path.Direction.CW)
            outerPath.addRect(RectF(rect), Path.Direction.CW)
        }
    }
}
