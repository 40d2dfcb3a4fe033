package app.ui

import android.graphics.Typeface
import android.text.TextPaint
import android.text.style.MetricAffectingSpan

/**
 * Draws Arabic words in the system typeface, keeping the text's weight and slant: the SDK's own
 * fonts have no Arabic glyphs, so letters would otherwise fall back one by one and not join.
 */
internal class ArabicSpan : MetricAffectingSpan() {
    override fun updateDrawState(paint: TextPaint) = apply(paint)

    override fun updateMeasureState(paint: TextPaint) = apply(paint)

    private fun apply(paint: TextPaint) {
        paint.typeface = Typeface.create(Typeface.DEFAULT, paint.typeface?.style ?: Typeface.NORMAL)
    }
}
