/*
 * Keeps an inset listener registered with the view's root frame layout only while the view is
 * attached: attaching finds and registers with the root, detaching unregisters and forgets it.
 */
package app.ui

import android.graphics.Rect
import android.view.View
import com.sellerex.id.view.RootFrameLayout

abstract class RootAttachListener : RootFrameLayout.OnSystemWindowInsetsChangedListener, View.OnAttachStateChangeListener {
    var currentRoot: RootFrameLayout? = null
        private set

    override abstract fun onSystemWindowInsetsChanged(insets: Rect)

    override fun onViewAttachedToWindow(view: View) {
        // If no root is found, nothing is registered.
        currentRoot = findRootFrameLayout(view)
        currentRoot?.addOnSystemWindowInsetsChangedListener(this)
    }

    override fun onViewDetachedFromWindow(view: View) {
        currentRoot?.removeOnSystemWindowInsetsChangedListener(this)
        currentRoot = null
    }
}
