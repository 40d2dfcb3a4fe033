package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import app.ui.dp
import kotlin.math.ceil

/**
 * A button that, while its text wraps onto several lines:
 *
 * 1. Reduces the text size as long as some line break is invalid.
 * 2. In AT_MOST width mode, narrows its width to the widest text line
 * plus compound padding.
 */
class WidthAdjustingMultilineButton @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = androidx.appcompat.R.attr.buttonStyle)
    : AppCompatButton(context, attrs, defStyleAttr) {

    /**
     * Recorded on the first setTextSize call, or before the first shrink. setText reapplies it,
     * so each new text starts from
     * this size.
     */
    private var originalTextSize: Float? = null

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        // If the text spans several lines (and the width was not measured
        // in UNSPECIFIED mode), shrink it while any line break is invalid.
        if (widthMode != MeasureSpec.UNSPECIFIED && lineCount > 1) {
            var textSize = textSize
            if (originalTextSize == null)
                originalTextSize = textSize
            val threshold = 10.dp
            val delta = 1.dp
            // Shrinks by 1 dp per pass and stops at 10 dp, at a single line, or when every break
            // is valid. Example: 16 dp text shrinks at most 6 times.
            while (textSize > threshold && lineCount > 1) {
                val textLayout = layout
                if (textLayout != null && textLayout.anyLineHasInvalidBreak()) {
                    textSize -= delta
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                    // Remeasure so that lineCount and layout reflect the new size before the next
                    // check.
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                } else {
                    // All breaks are valid; keep the current size.
                    break
                }
            }
        }

        // In AT_MOST mode, limit the width to the widest line plus compound padding.
        if (widthMode == MeasureSpec.AT_MOST && lineCount > 1) {
            val textLayout = layout
            if (textLayout != null) {
                // Rounds the widest line up so the narrowed width cannot clip it, e.g. 123.2 px
                // becomes 124.
                val lineExtent = ceil(textLayout.getMaxLineWidth().toDouble()).toInt()
                val paddingExtent = compoundPaddingLeft + lineExtent + compoundPaddingRight
                val newWidthSpec = MeasureSpec.makeMeasureSpec(paddingExtent, MeasureSpec.AT_MOST)
                super.onMeasure(newWidthSpec, heightMeasureSpec)
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        super.setText(text, type)
        // Undoes any shrinking done for the previous text.
        originalTextSize?.let{
            setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }
    }

    override fun setTextSize(unit: Int, size: Float) {
        super.setTextSize(unit, size)
        // Only the first size is kept, so shrink steps in onMeasure never overwrite it.
        if (originalTextSize == null)
            originalTextSize = textSize
    }

}
