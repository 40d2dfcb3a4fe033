/*
 * Click handler for a landscape head fragment. Kinds 0 and 1 set tab selection to -1 or -2 and
 * reset the main activity to settings or messages. Kind 2 logs an analytics event and shows the QR
 * code info popup, given the clicked view. Any other kind pushes a FenlaVio back-stack entry.
 */
package app.dialog2

import android.view.View
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.HeadLoggedInLandscapeFragment
import com.sellerex.id.ui.fenlavio.FenlaVioFragment
import app.friends.showMyCodeInfoDialogPopup

// kind selects which head button this listener handles
class TabClickListener(private val receiver: HeadLoggedInLandscapeFragment, private val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (kind) {
            0 -> {
                receiver.setTabButtonSelection(-1)

                // Tab selection changes even when no main activity is found; only the reset is
                // skipped.
                FragmentUtils.getMainActivity(receiver)?.let {
                    resetToSettings(it)
                }
            }
            1 -> {
                receiver.setTabButtonSelection(-2)

                FragmentUtils.getMainActivity(receiver)?.let {
                    resetToMessages(it)
                }
            }
            2 -> {
                SupercellId.sharedServices.analytics.trackEvent("Invite Friends", "click", "My QR code info")

                FragmentUtils.getMainActivity(receiver)?.let {
                    showMyCodeInfoDialogPopup(it, view)
                }
            }
            else -> {
                FragmentUtils.getMainActivity(receiver)?.push(FenlaVioFragment.BackStackEntry())
            }
        }
    }
}
