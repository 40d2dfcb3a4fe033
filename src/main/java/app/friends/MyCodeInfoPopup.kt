/*
 * Shows the my-code info dialog as a popup anchored at the tapped view's on-screen frame, passing
 * the activity's mobile-landscape flag.
 */
package app.friends

import android.view.View
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity
import app.dialog2.InfoDialogFragment
import app.dialog2.isMobileLandscape
import app.ui.getFrameOnScreen

fun showMyCodeInfoDialogPopup(activity: MainActivity, view: View) {
    activity.showPopupDialog(InfoDialogFragment.newInstance(view.getFrameOnScreen(),
        R.layout.my_code_info_dialog_content,
        activity.resources.isMobileLandscape()))
}
