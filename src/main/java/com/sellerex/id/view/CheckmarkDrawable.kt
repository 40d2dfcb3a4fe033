/*
 * Draws a three-point checkmark stroke that follows view state and can animate between checked and
 * unchecked. onStateChange picks the stroke colour from a colour state list, and updatePaintColor
 * combines that colour's own alpha with the drawable alpha and animAlpha into the paint.
 * updatePath rebuilds the stroke from a 0 to 1 progress, drawing the short leg first and the long
 * leg after it. setChecked cancels any running animator, then either starts a new one or jumps
 * straight to the full path and the final alpha.
 */
package com.sellerex.id.view

import android.animation.ValueAnimator
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.PointF
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import app.ui.dp
import app.ui.lerpLineTo
import app.ui.lineTo
import app.ui.moveTo
import com.sellerex.id.R
import kotlin.math.roundToInt

internal class CheckmarkDrawable(context: Context) : Drawable() {
    /**
     * Falls back to plain black when the colour resource yields no list.
     */
    private val colorStateList: ColorStateList = ContextCompat.getColorStateList(context, R.color.black_disableable)
        ?: ColorStateList.valueOf(Color.BLACK)

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.BUTT
        strokeWidth = 3f.dp
        color = colorStateList.defaultColor
    }

    /**
     * Coordinates are in dp and lie inside the 38 dp intrinsic bounds; the order matters because
     * updatePath draws index 0 to 1 first and 1 to 2 second.
     */
    private val points = arrayOf(
        PointF(10f.dp, 19.122305f.dp), // first point
        PointF(16.517258f.dp, 25.639563f.dp), // corner point
        PointF(29.350254f.dp, 13f.dp) // last point
    )

    /**
     * Starts as the complete checkmark, matching isChecked starting as true.
     */
    private val path = Path().apply {
        moveTo(points[0])
        lineTo(points[1])
        lineTo(points[2])
    }

    private var color: Int = colorStateList.defaultColor
    private var alpha: Int = 255
    var isChecked: Boolean = true
        private set
    private var animator: ValueAnimator? = null
    /**
     * Alpha driven by animation, kept apart from the alpha given to setAlpha so that both apply at
     * once.
     */
    @JvmField internal var animAlpha: Int = 255

    fun updatePaintColor() {
        val colorAlpha = Color.alpha(color)
        // Each factor is 0 to 255, so dividing by 255*255 keeps the result in range; for example
        // alpha 255, animAlpha 128 and colour alpha 255 give 128.
        val alphaAll = alpha * animAlpha * colorAlpha / (255 * 255)
        paint.color = ColorUtils.setAlphaComponent(color, alphaAll)
    }

    fun updatePath(progress: Float) {
        // The first leg uses the first 32% of progress and the second leg uses the rest.
        val firstStrokeEnd = 0.32f
        val progress1 = progress / firstStrokeEnd
        val firstStrokeProgress = when {
            progress1 < 0f -> 0f
            progress1 > 1f -> 1f
            else -> progress1
        }

        // For example, progress 0.66 gives a first fraction of 1 and a second of (0.66-0.32)/0.68
        // = 0.5, while progress 0.16 gives 0.5 and a negative value that is clamped to 0.
        val progress2 = (progress - firstStrokeEnd) / (1f - firstStrokeEnd)
        val secondStrokeProgress = when {
            progress2 < 0f -> 0f
            progress2 > 1f -> 1f
            else -> progress2
        }

        // rewind clears the contours but keeps the path's internal storage, so rebuilding it on
        // every update reuses that storage.
        path.rewind()
        path.moveTo(points[0])
        path.lerpLineTo(points[0], points[1], firstStrokeProgress)
        if (secondStrokeProgress > 0f)
            path.lerpLineTo(points[1], points[2], secondStrokeProgress)
    }

    override fun draw(canvas: Canvas) {
        canvas.drawPath(path, paint)
    }

    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT

    override fun getAlpha(): Int {
        return alpha
    }

    override fun setAlpha(alpha: Int) {
        if (this.alpha != alpha) {
            this.alpha = alpha
            updatePaintColor()
            invalidateSelf()
        }
    }

    override fun getColorFilter(): ColorFilter? {
        return paint.colorFilter
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    override fun getIntrinsicWidth(): Int = 38.dp.roundToInt()
    override fun getIntrinsicHeight(): Int = 38.dp.roundToInt()
    override fun isStateful() = true

    /**
     * Returns true only when the resolved colour changed, which tells the caller that a redraw is
     * needed.
     */
    override fun onStateChange(state: IntArray): Boolean {
        val color = colorStateList.getColorForState(state, colorStateList.defaultColor)
        if (this.color != color) {
            this.color = color
            updatePaintColor()
            return true
        }
        return false
    }

    fun setChecked(isChecked: Boolean, withAnimation: Boolean) {
        // Cancelling first stops an older animator from overwriting the state set below.
        animator?.cancel()
        animator = null

        this.isChecked = isChecked
        if (withAnimation) {
            if (isChecked) {
                animAlpha = 255
                updatePaintColor()
                animator = ValueAnimator.ofFloat(0f, 1f).apply {
                    duration = 250 // ms
                    addUpdateListener(DrawableAlphaUpdateListener(this@CheckmarkDrawable, 0))
                    start()
                }
            } else {
                // Fades from the current animAlpha, so unchecking during a fade carries on from
                // the present alpha.
                animator = ValueAnimator.ofInt(animAlpha, 0).apply {
                    duration = 200
                    addUpdateListener(DrawableAlphaUpdateListener(this@CheckmarkDrawable, 1))
                    start()
                }
            }
        } else {
            // Without animation the path is always complete, and an unchecked mark is hidden only
            // through alpha 0.
            updatePath(1f)
            animAlpha = if (this.isChecked) 255 else 0
            updatePaintColor()

            invalidateSelf()
        }
    }
}
