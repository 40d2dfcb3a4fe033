package notification

import android.view.View
import app.ui.frameOnWindow

/**
 * Usable as a plain (View) -> Unit callback. The passed view is ignored.
 */
internal class SlideInAction(
        val hiddenView: View,
        val targetView: View,
        val dialog: NotificationDialog.NotificationView
) : (View) -> Unit {
    override fun invoke(view: View) {
        // move the view up by the target's bottom edge and make it visible
        hiddenView.translationY = -targetView.frameOnWindow.bottom.toFloat()
        hiddenView.alpha = 1.0f

        dialog.view = targetView
    }
}
