/*
 * Keeps an indicator view placed on a circle around a companion view, with a radius of half the
 * companion's width. updateSize also scales the indicator itself. Both methods return early when
 * the radius is unchanged, and otherwise ask the parent for a new layout.
 */
package app.ui

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import kotlin.math.roundToInt

object IndicatorSizer {
    fun updateRadius(indicator: View, companion: View) {
        val circleRadius = (companion.width / 2)

        (indicator.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            if (circleRadius == it.circleRadius) return
        }

        val params = (indicator.layoutParams as? ConstraintLayout.LayoutParams)?.also {
            it.circleRadius = circleRadius
        }

        indicator.layoutParams = params
        indicator.parent.requestLayout()
    }

    fun updateSize(indicator: View, companion: View) {
        // Companion width over Dimens.getDp(1), divided by 3.3 and clamped to 14–24. For example,
        // if getDp(1) is 3, a width of 198 gives 66, then 20.
        val dp = (
            (companion.width.toFloat() /
                Dimens.getDp(1)) /
                3.3f
        ).coerceIn(14f, 24f)

        val px = Dimens.getDp(dp)

        val circleRadius = (companion.width / 2)

        (indicator.layoutParams as? ConstraintLayout.LayoutParams)?.let {
            // Width and height are refreshed only when the radius also changed.
            if (circleRadius == it.circleRadius) return
        }

        val params = (indicator.layoutParams as? ConstraintLayout.LayoutParams)?.also {
            it.width = px.roundToInt()
            it.height = px.roundToInt()
            it.circleRadius = circleRadius
        }

        indicator.layoutParams = params
        indicator.parent.requestLayout()
    }
}
