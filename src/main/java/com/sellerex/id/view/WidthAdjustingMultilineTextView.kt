package com.sellerex.id.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View.MeasureSpec
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.widget.TextViewCompat
import app.ui.dp
import kotlin.math.ceil

class WidthAdjustingMultilineTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = android.R.attr.textViewStyle)
    : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Captured on the first setText, before any shrinking, and used to undo shrinking later.
     */
    private var originalTextSize: Float? = null

    final override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val widthMode = MeasureSpec.getMode(widthMeasureSpec)

        // If the text spans several lines (and the width was not measured
        // in UNSPECIFIED mode), shrink it while it exceeds the maximum line
        // count or any line break is invalid.
        if (widthMode != MeasureSpec.UNSPECIFIED && lineCount > 1) {
            var textSize = textSize
            val threshold  = 10.dp
            // Steps in whole pixels rather than dp, down to 10 dp. Layouts beyond maxLines shrink
            // even when every break is valid.
            while (textSize > threshold) {
                if (lineCount <= TextViewCompat.getMaxLines(this)) {
                    val textLayout = layout
                    // A missing layout counts as fitting and stops shrinking.
                    if (textLayout == null || !textLayout.anyLineHasInvalidBreak()) {
                        // The text fits and all breaks are valid; keep the current size.
                        break
                    }
                }
                textSize -= 1f
                setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize)
                super.onMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        } else {
            originalTextSize?.let{
                // Restore the original text size if it was reduced earlier.
                if (textSize != it) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec)
                }
            }
        }

        // In AT_MOST mode, limit the width to the widest line plus compound padding.
        if (widthMode == MeasureSpec.AT_MOST && lineCount > 1) {
            val textLayout = layout
            if (textLayout != null) {
                // Rounds up so the narrowed width cannot clip the widest line, e.g. 87.4 px
                // becomes 88.
                val lineExtent = ceil(textLayout.getMaxLineWidth().toDouble()).toInt()
                val paddingExtent = compoundPaddingLeft + lineExtent + compoundPaddingRight
                val newWidthSpec = MeasureSpec.makeMeasureSpec(paddingExtent, MeasureSpec.AT_MOST)
                super.onMeasure(newWidthSpec, heightMeasureSpec)
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Records the size before restoring it, so the new text is laid out from full size rather
        // than the previous text's shrunken size.
        if (originalTextSize == null)
            originalTextSize = textSize
        originalTextSize?.let{
            if (textSize != it)
                setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
        }

        super.setText(text, type)
    }
}
