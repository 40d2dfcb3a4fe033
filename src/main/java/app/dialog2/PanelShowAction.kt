/*
 * Callback that makes the main activity's panel and dimmer visible, then has the activity update
 * the panel margin and head size. The RootFrameLayout it is invoked with is not used.
 */
package app.dialog2

import android.view.View
import android.widget.FrameLayout
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout

internal class PanelShowAction(private val activity: MainActivity) : Function1<RootFrameLayout, Unit> {
    override fun invoke(it: RootFrameLayout) {
        activity.findViewById<FrameLayout>(R.id.panel).visibility = View.VISIBLE
        activity.findViewById<View>(R.id.dimmer).visibility = View.VISIBLE
        activity.updatePanelMargin()
        activity.updateHeadSize()
    }
}
