/*
 * Draws an image span centred vertically on its text line. getSize reports the drawable's right
 * bound as the width and, when metrics are requested, sets top and bottom to a drawable-high box
 * around the text's midpoint. draw then shifts the canvas so the drawable sits halfway through the
 * line's space.
 */
package app.ui

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.drawable.Drawable
import android.text.style.ImageSpan
import kotlin.math.max
import kotlin.math.min

internal class CenteredImageSpan(drawable: Drawable) : ImageSpan(drawable) {

    override fun draw(canvas: Canvas, text: CharSequence, start: Int, end: Int, x: Float, top: Int, y: Int, bottom: Int, paint: Paint) {
        canvas.save()
        // The offset is bottom minus the drawable's bottom minus half the spare height. For
        // example, top 0, bottom 40 and bounds 0..20 give 40-20-10 = 10.
        canvas.translate(x, (bottom - drawable.bounds.bottom - (bottom - top - drawable.bounds.height()) / 2).toFloat())
        drawable.draw(canvas)
        canvas.restore()
    }

    override fun getSize(paint: Paint, text: CharSequence?, start: Int, end: Int, fm: Paint.FontMetricsInt?): Int {
        val drawableBounds = drawable.bounds

        fm?.let { fmi ->
            val paintFmi = paint.fontMetricsInt
            val drawableBoundsHeightHalf = drawable.bounds.height() / 2
            val paintMiddle = (paintFmi.descent + paintFmi.ascent) / 2
            fmi.top = paintMiddle - drawableBoundsHeightHalf
            fmi.bottom = paintMiddle + drawableBoundsHeightHalf
            // The max and min keep ascent and descent within the text's own values, while top and
            // bottom span the drawable.
            fmi.ascent = max(paintFmi.ascent, fmi.top)
            fmi.descent = min(paintFmi.descent, fmi.bottom)
        }

        return drawableBounds.right
    }
}
