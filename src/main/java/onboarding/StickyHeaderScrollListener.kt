/*
 * Forwards every RecyclerView scroll to the fragment's sticky header update, passing the estimated
 * vertical scroll offset and the scroll delta dy along with the header views and drawable given at
 * construction.
 */
package onboarding

import android.view.View
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.ui.estimatedScrollY

internal class StickyHeaderScrollListener(
    private val fragment: InviteFriendsFragment2,
    private val stickyHeader: View,
    private val selectAllBackground: View,
    private val endSystemInsetGuide: FrameLayout,
    private val updater: RoundedCornerDrawable,
) : RecyclerView.OnScrollListener() {
    override fun onScrolled(
        recyclerView: RecyclerView,
        dx: Int,
        dy: Int,
    ) {
        fragment.updateStickyHeader(
            stickyHeader,
            selectAllBackground,
            endSystemInsetGuide,
            updater,
            recyclerView.estimatedScrollY(0),
            dy
        )
    }
}
