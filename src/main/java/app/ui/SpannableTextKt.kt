/*
 * Appends text and styles only the newly appended run. The start is recorded before appending, so
 * existing text keeps its spans. The first overload turns an optional typeface and color into
 * SPAN_EXCLUSIVE_EXCLUSIVE spans, and all overloads return the builder for chaining.
 */
package app.ui

import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import androidx.annotation.ColorInt

/**
 * Null arguments add no span, so passing both null appends plain text.
 */
fun SpannableStringBuilder.appendText(
    text: CharSequence,
    typeface: Typeface?,
    @ColorInt textColor: Int?) = appendText(
        text,
        *listOfNotNull(
            typeface?.let { CustomTypefaceSpan(it) },
            textColor?.let { ForegroundColorSpan(it) })
            .map { it to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE }
            .toTypedArray())

fun SpannableStringBuilder.appendText(text: CharSequence, what: Any, flags: Int) =
    appendText(text, what to flags)

fun SpannableStringBuilder.appendText(
    text: CharSequence,
    vararg what: Pair<Any, Int>) = apply {
        val spanStart = length
        append(text)
        what.forEach { setSpan(it.first, spanStart, length, it.second) }
    }
