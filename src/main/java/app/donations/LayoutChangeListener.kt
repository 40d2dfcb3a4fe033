package app.donations

import android.view.View
import androidx.fragment.app.Fragment

/**
 * Listens to a profile header's layout in mobile landscape: each time the header moves
 * vertically, the tab's view gets [padding] as its top padding again (as FriendsMessagesFragment
 * does for the messages header). [mode] tells the tab it serves: 1 the public profile's friends,
 * 2 its games.
 */
class LayoutChangeListener(
    private val target: Fragment,
    private val padding: Int,
    private val mode: Int
) : View.OnLayoutChangeListener {

    override fun onLayoutChange(
        v: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        if (top != oldTop) {
            target.view?.let { it.setPadding(it.paddingLeft, padding, it.paddingRight, it.paddingBottom) }
        }
    }
}
