package app.ui

import android.graphics.Rect
import android.os.Build
import android.view.View
import android.widget.ScrollView
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

/**
 * Updates the padding of the most suitable view to account for the system window insets
 * Only applies to the inset directions specified in [insetFlags]
 *
 * @param insetFlags Flags for the sides of the view whose padding is updated
 * @param force Applies the full system window insets to the padding, regardless of where
 *              the view lies on the screen
 * @param insetParent ID of the parent view whose frame is compared with the insets,
 *                    the view itself is used if no such parent is found
 */
internal data class PaddingInsetUpdater(
    val insetFlags: Int,
    val force: Boolean,
    val insetParent: Int,
) : RootAttachListener() {
    var view: View? = null
    var scrollView: ScrollView? = null
    var nestedScrollView: NestedScrollView? = null
    var frameView: View? = null
    var viewToUpdate: View? = null

    var originalPaddingTop: Int? = null
    var originalPaddingLeft: Int? = null
    var originalPaddingRight: Int? = null
    var originalPaddingBottom: Int? = null

    /**
     * Returns without changes until the view has been attached and a root is known.
     */
    override fun onSystemWindowInsetsChanged(systemWindowInsets: Rect) {
        val frameView = this.frameView ?: return
        val viewToUpdate = this.viewToUpdate ?: return
        val originalPaddingTop = this.originalPaddingTop ?: return
        val originalPaddingLeft = this.originalPaddingLeft ?: return
        val originalPaddingRight = this.originalPaddingRight ?: return
        val originalPaddingBottom = this.originalPaddingBottom ?: return
        val parent = currentRoot ?: return

        /** Frame of [parent] on screen, or an empty [Rect] if [force] is set */
        val frameRect = if (force) Rect() else parent.getFrameOnScreen()
        /** Frame of [frameView] on screen, or [frameRect] if [force] is set */
        val viewRect = if (force) frameRect else frameView.getFrameOnScreen()

        val layoutDirection = ViewCompat.getLayoutDirection(parent)
        val isRtl = layoutDirection == ViewCompat.LAYOUT_DIRECTION_RTL
        // Flag bits: 1 is top and 2 is bottom. Left uses 16 in LTR and 32 in RTL, and right uses 4
        // in LTR and 8 in RTL.
        val leftFlag = if (isRtl) INSET_RTL_LEFT else INSET_LTR_LEFT
        val rightFlag = if (isRtl) INSET_RTL_RIGHT else INSET_LTR_RIGHT

        // The inset part is how far the view's edge lies inside the system inset, clamped to
        // 0..inset. For example, inset 24, frame left 0 and view left 10 give 14. With force both
        // rects are empty, so the full inset is used.
        val newPaddingLeft = if (insetFlags or leftFlag == insetFlags) {
            (frameRect.left + systemWindowInsets.left - viewRect.left)
                .let { if (it < 0) 0 else if (it <= systemWindowInsets.left) it else systemWindowInsets.left }
        } else {
            0
        } + originalPaddingLeft

        val newPaddingTop = if (insetFlags or INSET_TOP == insetFlags) {
            (frameRect.top + systemWindowInsets.top - viewRect.top)
                .let { if (it < 0) 0 else if (it <= systemWindowInsets.top) it else systemWindowInsets.top }
        } else {
            0
        } + originalPaddingTop

        val newPaddingRight = if (insetFlags or rightFlag == insetFlags) {
            (viewRect.right - (frameRect.right - systemWindowInsets.right))
                .let { if (it < 0) 0 else if (it <= systemWindowInsets.right) it else systemWindowInsets.right }
        } else {
            0
        } + originalPaddingRight

        // For example, frame bottom 2000, inset 100 and view bottom 1950 give 50.
        val newPaddingBottom = if (insetFlags or INSET_BOTTOM == insetFlags) {
            (viewRect.bottom - (frameRect.bottom - systemWindowInsets.bottom))
                .let { if (it < 0) 0 else if (it <= systemWindowInsets.bottom) it else systemWindowInsets.bottom }
        } else {
            0
        } + originalPaddingBottom

        // Scroll only if the bottom padding grows
        val recreate = newPaddingBottom > viewToUpdate.paddingBottom

        viewToUpdate.updatePadding(
            newPaddingLeft,
            newPaddingTop,
            newPaddingRight,
            newPaddingBottom
        )

        // recreate compares against the bottom padding from before updatePadding ran.
        if (recreate) {
            // When the padding went to the ScrollView's child, the new bottom padding is passed
            // on. When it went to the view itself, 0 is passed.
            if (viewToUpdate != view) {
                scrollView?.let { scrollScrollViewToFocus(it, newPaddingBottom) }
                nestedScrollView?.let { scrollNestedScrollViewToFocus(it, newPaddingBottom) }
            } else {
                scrollView?.let { scrollScrollViewToFocus(it, 0) }
                nestedScrollView?.let { scrollNestedScrollViewToFocus(it, 0) }
            }
        }
    }

    override fun onViewAttachedToWindow(v: View) {
        view = v
        scrollView = v as? ScrollView
        nestedScrollView = v as? NestedScrollView
        // Falls back to the view itself when no parent with insetParent is found.
        frameView = v.parentWithId(insetParent) ?: v
        // Below Android P the padding goes to the first child of a ScrollView
        viewToUpdate = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) null else scrollView)
            ?.getChildAt(0) ?: v
        // Originals are recorded only on the first attach, so padding that was already applied is
        // not added again after a reattach.
        if (originalPaddingTop == null) {
            originalPaddingTop = viewToUpdate?.paddingTop
        }
        if (originalPaddingLeft == null) {
            originalPaddingLeft = viewToUpdate?.paddingLeft
        }
        if (originalPaddingRight == null) {
            originalPaddingRight = viewToUpdate?.paddingRight
        }
        if (originalPaddingBottom == null) {
            originalPaddingBottom = viewToUpdate?.paddingBottom
        }

        super.onViewAttachedToWindow(v)
    }

    override fun onViewDetachedFromWindow(v: View) {
        // Only view references are cleared. The original paddings stay for the next attach.
        view = null
        scrollView = null
        nestedScrollView = null
        frameView = null
        viewToUpdate = null

        super.onViewDetachedFromWindow(v)
    }
}
