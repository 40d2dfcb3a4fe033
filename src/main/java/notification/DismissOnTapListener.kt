/*
 * Lets a view be swiped away or tapped: every event goes to a swipe-to-dismiss detector, and a
 * release close enough to the press counts as a click.
 */
package notification

import android.view.MotionEvent
import android.view.View
import app.ui.dp

internal class DismissOnTapListener(view: View, onDismiss: () -> Unit, private val onClick: () -> Unit) : View.OnTouchListener {
    private var touchDownX = 0f
    private var touchDownY = 0f
    private val dismissDetector = SwipeToDismissTouchListener(view, onDismiss)

    override fun onTouch(view: View?, event: MotionEvent?): Boolean {
        if (event == null) return false

        val dismissHandled = dismissDetector.onTouch(view, event)
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = event.x
                touchDownY = event.y
            }

            MotionEvent.ACTION_UP -> {
                val dx = event.x - touchDownX
                val dy = event.y - touchDownY
                val dropThreshold = 10.dp
                // Compared as squares, so no square root is needed: dx 3 and dy 4 give 25, a tap
                // whenever the threshold squared is at least 25.
                if (dx * dx + dy * dy <= dropThreshold * dropThreshold) {
                    onClick()
                    return true
                }
            }
        }
        // A tap returns true even if the detector returned false; otherwise the detector's answer
        // stands.
        return dismissHandled
    }
}
