/*
 * Styles a view as one segment of a vertically stacked group. The two flags pick a full, top,
 * bottom or middle pressable background, plus a drop shadow of the same shape, and decide which
 * outer margins are kept. Both styling functions share this selection and margin logic. The plain
 * variant also sets bottom padding, while the border variant leaves padding alone. The extension
 * and object forms only forward to the plain top-level function.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import app.ninepatch.RadialShadowDrawables
import app.ninepatch.addDropShadow
import com.sellerex.id.R

/**
 * A null view does nothing. Example: roundTop=true, roundBottom=false, marginTop=16 gives the top
 * drawable, a TOP shadow, topMargin 16, bottomMargin 0 and zero padding.
 */
fun updateBackgroundAndShadow(view: View?, roundTop: Boolean, roundBottom: Boolean, marginTop: Int, marginBottom: Int) {
    view?.let { v ->
        when {
            // With both flags set the view stands alone, so it gets the fully rounded background
            // and the shadow call without a shape argument.
            roundTop && roundBottom -> {
                v.setBackgroundResource(R.drawable.list_container_pressable)
                v.addDropShadow()
            }
            roundTop -> {
                v.setBackgroundResource(R.drawable.list_container_top_pressable)
                v.addDropShadow(shape = RadialShadowDrawables.ShadowShape.TOP)
            }
            roundBottom -> {
                v.setBackgroundResource(R.drawable.list_container_bottom_pressable)
                v.addDropShadow(shape = RadialShadowDrawables.ShadowShape.BOTTOM)
            }
            else -> {
                v.setBackgroundResource(R.drawable.list_container_middle_pressable)
                v.addDropShadow(shape = RadialShadowDrawables.ShadowShape.MIDDLE)
            }
        }

        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            if (roundTop) { marginTop } else { 0 }

        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
            if (roundBottom) { marginBottom } else { 0 }

        // Padding on all four sides is overwritten: only a rounded bottom gets
        // floating_element_thickness below it, and every other side becomes zero. The margins
        // above are set only when the layout params are MarginLayoutParams and are skipped
        // otherwise.
        v.setPadding(0, 0, 0, if (roundBottom) {
            v.resources.getDimensionPixelSize(R.dimen.floating_element_thickness)
        } else { 0 })
    }
}

/**
 * Uses the same case selection and margin rule as updateBackgroundAndShadow, but with the border
 * drawables and without changing padding.
 */
fun updateBackgroundWithBorderAndShadow(view: View?, roundTop: Boolean, roundBottom: Boolean, marginTop: Int, marginBottom: Int) {
    view?.let { v ->
        when {
            roundTop && roundBottom -> {
                v.setBackgroundResource(R.drawable.border_container_pressable)
                v.addDropShadow()
            }
            roundTop -> {
                v.setBackgroundResource(R.drawable.border_container_top_pressable)
                v.addDropShadow(shape = RadialShadowDrawables.ShadowShape.TOP)
            }
            roundBottom -> {
                v.setBackgroundResource(R.drawable.border_container_bottom_pressable)
                v.addDropShadow(shape = RadialShadowDrawables.ShadowShape.BOTTOM)
            }
            else -> {
                v.setBackgroundResource(R.drawable.border_container_middle_pressable)
                v.addDropShadow(shape = RadialShadowDrawables.ShadowShape.MIDDLE)
            }
        }

        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin =
            if (roundTop) { marginTop } else { 0 }

        (v.layoutParams as? ViewGroup.MarginLayoutParams)?.bottomMargin =
            if (roundBottom) { marginBottom } else { 0 }
    }
}

/** Extension form, for callers that write `view.updateBackgroundAndShadow(...)`. */
@JvmName("updateBackgroundAndShadowOf")
fun View.updateBackgroundAndShadow(roundTop: Boolean, roundBottom: Boolean, marginTop: Int, marginBottom: Int) =
        updateBackgroundAndShadow(this, roundTop, roundBottom, marginTop, marginBottom)

/** Static form of [updateBackgroundAndShadow] for callers that write `BackgroundHelper.updateBackgroundAndShadow(...)`. */
internal object BackgroundHelper {
    fun updateBackgroundAndShadow(view: View?, roundTop: Boolean, roundBottom: Boolean, marginTop: Int, marginBottom: Int) =
            app.ui.updateBackgroundAndShadow(view, roundTop, roundBottom, marginTop, marginBottom)
}
