package com.sellerex.id.view

import android.graphics.BlurMaskFilter
import android.graphics.Canvas
import android.graphics.Paint
import android.text.style.ReplacementSpan
import androidx.annotation.ColorInt
import kotlin.math.ceil

//
// This class is a special "Span" type, that is used to display text with an outline around it and
// a drop-shadow, either as one, or separately.
//
internal class OutlineShadowSpan(
    @ColorInt private val strokeColor: Int,
    strokeWidth: Float,
    @ColorInt private val shadowColor: Int,
    blurRadius: Float,
    private val shadowDx: Float, private val shadowDy: Float
) : ReplacementSpan() {
    private val hasStroke = strokeWidth > 0f
    /**
     * The stroke is centred on the glyph outline, so half of it is covered by the fill pass.
     * Doubling keeps the visible outline at the requested width, so 2 becomes 4.
     */
    private val strokeWidth = if (hasStroke) strokeWidth * 2f else 0f
    /**
     * Half the doubled stroke, rounded up, is reserved on each side. For example, 1.5 becomes 3,
     * giving padding 2.
     */
    private val padding = ceil(this.strokeWidth * 0.5f).toInt()

    /**
     * Any non-zero offset counts, so a negative offset without blur still draws a shadow.
     */
    private val hasShadow = blurRadius > 0f || shadowDx != 0f || shadowDy != 0f
    private val blurFilter: BlurMaskFilter? = if (blurRadius > 0f) BlurMaskFilter(blurRadius, BlurMaskFilter.Blur.NORMAL) else null

    override fun draw(
        canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint
    ) {
        val originalColor = paint.color

        // Draw order is shadow, then outline, then fill, so the fill always ends on top.
        if (hasShadow) {
            paint.maskFilter = blurFilter
            paint.color = shadowColor
            paint.style = Paint.Style.FILL_AND_STROKE
            paint.strokeWidth = strokeWidth
            canvas.drawText(text, start, end, x + padding + shadowDx, y + shadowDy, paint)
            // Cleared so the outline and fill are not blurred.
            paint.maskFilter = null
        }

        if (hasStroke) {
            paint.color = strokeColor
            paint.style = Paint.Style.STROKE
            paint.strokeWidth = strokeWidth
            canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
        }

        // Restores the caller's color. The style is left as FILL.
        paint.color = originalColor
        paint.style = Paint.Style.FILL
        canvas.drawText(text, start, end, x + padding, y.toFloat(), paint)
    }

    override fun getSize(paint: Paint, text: CharSequence, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        // Copies the paint's top, bottom, ascent, descent and leading.
        if (fm != null && paint.fontMetricsInt != null) {
            fm.bottom = paint.fontMetricsInt.bottom
            fm.top = paint.fontMetricsInt.top
            fm.ascent = paint.fontMetricsInt.ascent
            fm.descent = paint.fontMetricsInt.descent
            fm.leading = paint.fontMetricsInt.leading
        }
        // For example, 100px of text with padding 2 gives 104.
        return padding * 2 + paint.measureText(text, start, end).toInt()
    }
}
