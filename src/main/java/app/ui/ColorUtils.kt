/*
 * Returns color with alpha set to round(255 × alpha); 0.5 gives 128.
 */
package app.ui

import android.graphics.Color
import kotlin.math.roundToInt

fun withAlpha(color: Int, alpha: Float) =
    Color.argb(
        (255 * alpha).roundToInt(),
        Color.red(color),
        Color.green(color),
        Color.blue(color)
    )
