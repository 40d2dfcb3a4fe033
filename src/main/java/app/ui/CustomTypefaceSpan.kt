/*
 * Span that sets its typeface on the paint used for both measuring and drawing, so the line layout
 * matches the rendered glyphs.
 */
package app.ui

import android.graphics.Paint
import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

class CustomTypefaceSpan constructor(
        private val typeface: Typeface
) : MetricAffectingSpan() {

    override fun updateMeasureState(paint: TextPaint) {
        applyTypeface(paint)
    }

    override fun updateDrawState(drawState: TextPaint) {
        applyTypeface(drawState)
    }

    private fun applyTypeface(paint: Paint) {
        val old = paint.typeface
        val oldStyle = old?.style ?: 0

        // Styles the old typeface had that the new one lacks are emulated
        val fake = oldStyle and typeface.style.inv()
        if (fake and Typeface.BOLD != 0) {
            paint.isFakeBoldText = true
        }

        if (fake and Typeface.ITALIC != 0) {
            paint.textSkewX = -0.25f
        }

        paint.typeface = typeface
    }
}
