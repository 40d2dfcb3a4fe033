package app.ui

import androidx.annotation.ColorInt

/**
 * Both values are packed color ints, not resource ids.
 */
internal data class AvatarBackground(@ColorInt val startColor: Int, @ColorInt val endColor: Int)
