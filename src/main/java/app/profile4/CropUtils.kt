/*
 * Helpers for the crop math: view centers computed from layout bounds, and reads of a 3×3 matrix's
 * values.
 */
package app.profile4

import android.graphics.Matrix
import android.view.View

/**
 * For example, left 100 and right 300 give a center of 200.
 */
internal fun View.centerX(): Float = (right - left) * 0.5f + left

internal fun View.centerY(): Float = (bottom - top) * 0.5f + top

// matrix values as returned by Matrix.getValues
internal val FloatArray.scale: Float
    get() = this[0]

internal val Matrix.values: FloatArray
    get() = FloatArray(9).also { getValues(it) }

/**
 * In the Matrix.getValues layout, indices 2 and 5 hold translate X and Y, and index 0 holds scale
 * X.
 */
internal val FloatArray.x: Float
    get() = this[2]

internal val FloatArray.y: Float
    get() = this[5]
