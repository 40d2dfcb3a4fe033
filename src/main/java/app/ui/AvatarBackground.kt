/*
 * Pairs a start and an end color int for an avatar background.
 */
package app.ui

import androidx.annotation.ColorInt

data class AvatarBackground(@ColorInt val startColor: Int, @ColorInt val endColor: Int)
