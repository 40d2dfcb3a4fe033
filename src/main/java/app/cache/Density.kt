package app.cache

import android.util.DisplayMetrics

/**
 * An enum representation of the [DisplayMetrics.densityDpi].
 */
enum class Density(val densityDpi: Int, val directoryName: String) {

    /**
     * Keep entries in ascending dpi order, because getBucket takes the first match.
     */
    LDPI(DisplayMetrics.DENSITY_LOW, "ldpi"),
    MDPI(DisplayMetrics.DENSITY_MEDIUM, "mdpi"),
    HDPI(DisplayMetrics.DENSITY_HIGH, "hdpi"),
    XHDPI(DisplayMetrics.DENSITY_XHIGH, "xhdpi"),
    XXHDPI(DisplayMetrics.DENSITY_XXHIGH, "xxhdpi"),
    XXXHDPI(DisplayMetrics.DENSITY_XXXHIGH, "xxxhdpi");

    companion object {
        // Smallest bucket that covers the given density, or the largest bucket if none does.
        fun getBucket(densityDpi: Int): Density {
            val buckets = values()
            // For example, 400 dpi gives XXHDPI (480), 100 gives LDPI (120), and 700 falls back to
            // XXXHDPI.
            return buckets.firstOrNull { it.densityDpi >= densityDpi } ?: buckets.last()
        }
    }

}
