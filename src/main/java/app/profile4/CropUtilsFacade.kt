package app.profile4

import android.graphics.Matrix

/**
 * The crop helpers of CropUtils.kt in the object form the crop screen and its touch listener call
 * (CropUtils.getValues(matrix), CropUtils.getScale(values), ...).
 */
internal object CropUtils {
    fun getValues(matrix: Matrix): FloatArray = matrix.values
    fun getScale(values: FloatArray): Float = values.scale
    fun getX(values: FloatArray): Float = values.x
    fun getY(values: FloatArray): Float = values.y
}
