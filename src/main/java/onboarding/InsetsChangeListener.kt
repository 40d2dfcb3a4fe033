/*
 * Reacts to system window inset changes by rebuilding the invite-friends sticky header layout, but
 * only when the left or right inset differs from the last one seen. The fragment is held weakly
 * and skipped once it is gone, and the update itself is posted as a StickyHeaderUpdate onto the
 * sticky header's message queue rather than run inline.
 */
package onboarding

import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import app.ui.RootAttachListener
import com.sellerex.id.R
import java.lang.ref.WeakReference

internal class InsetsChangeListener(
    private val fragmentRef: WeakReference<InviteFriendsFragment2>,
    private val updater: RoundedCornerDrawable,
) : RootAttachListener() {
    private var lastInsets: Rect? = null

    override fun onSystemWindowInsetsChanged(systemWindowInsets: Rect) {
        val fragment = fragmentRef.get() ?: return

        if (lastInsets == null ||
            lastInsets!!.left != systemWindowInsets.left ||
            lastInsets!!.right != systemWindowInsets.right
        ) {
            // If either header is missing the method returns before recording the insets, so the
            // next call tries again.
            val stickyHeader = fragment.requireView().findViewById<View>(R.id.sticky_header_container) ?: return
            val friendsHeader = fragment.requireView().findViewById<View>(R.id.friends_header_container) ?: return
            val endSystemInsetGuide = fragment.requireView().findViewById<FrameLayout>(R.id.end_system_inset_guide)
            stickyHeader.post(StickyHeaderUpdate(fragment, stickyHeader, friendsHeader, endSystemInsetGuide, updater))
        }
        lastInsets = systemWindowInsets
    }

}
