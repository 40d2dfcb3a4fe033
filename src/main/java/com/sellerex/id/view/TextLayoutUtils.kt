/*
 * Checks line breaks in a text Layout and measures its widest line.
 */
package com.sellerex.id.view

import android.text.Layout

//
// Utilities for finding utility values about layouts.
//

internal fun Layout.anyLineHasInvalidBreak(): Boolean {
    // Skips the last line; a break counts as valid only when its line ends with a space.
    for (i in 0 until lineCount - 1) {
        val breakIdx = getLineEnd(i) - 1
        if (text[breakIdx] != ' ')
            return true
    }
    return false
}

internal fun Layout.getMaxLineWidth(): Float = (0 until lineCount).map(::getLineWidth).maxOrNull() ?: 0f
