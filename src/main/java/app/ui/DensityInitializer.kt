/*
 * Computes how many pixels one dp spans on this display and stores it in density.
 */
package app.ui

import android.content.res.Resources
import android.util.TypedValue

object DensityInitializer {
    public fun init(resources: Resources) {
        density = TypedValue.applyDimension(1, 1.0f, resources.displayMetrics)
    }
}
