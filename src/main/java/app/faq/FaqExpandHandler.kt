/*
 * Rotates an FAQ row's title arrow in step with the expansion fraction, mirrored for right-to-left
 * layouts. While the row is expanding, it also posts a ScrollToShowRunnable on the FAQ scroll
 * view, passing the row, the container's bottom padding and the current fraction.
 */
package app.faq

import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView
import com.sellerex.id.R
import com.sellerex.id.ui.faq.FaqFragment
import com.sellerex.id.view.ExpandableFrameLayout

class FaqExpandHandler(val itemRow: View, val faqFragment: FaqFragment) : (Float, ExpandableFrameLayout.ExpansionState) -> Unit {

    override fun invoke(expansion: Float, state: ExpandableFrameLayout.ExpansionState) {
        val direction = if (ViewCompat.getLayoutDirection(itemRow) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            -1F
        } else {
            1F
        }
        // At fraction 0 the arrow sits at 90 degrees. At 1 it reaches 90 - 180 = -90 in
        // left-to-right layouts and 90 + 180 = 270 in right-to-left layouts.
        itemRow.findViewById<ImageView>(R.id.titleArrow).rotation = 90F - 180F * direction * expansion
        if (state == ExpandableFrameLayout.ExpansionState.EXPANDING) {
            val scrollView = faqFragment.requireView().findViewById<NestedScrollView>(R.id.faqScrollView)
            scrollView.post(ScrollToShowRunnable(scrollView, itemRow, faqFragment.requireView().findViewById<FrameLayout>(R.id.faqContainer).paddingBottom, expansion))
        }
    }
}
