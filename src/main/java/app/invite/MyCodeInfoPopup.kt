/*
 * Shows an info popup with the QR code info layout, anchored at the tapped view's screen frame and
 * passing the mobile-landscape flag.
 */
package app.invite

import android.view.View
import app.dialog2.InfoDialogFragment
import app.dialog2.isMobileLandscape
import app.ui.getFrameOnScreen
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity

fun MainActivity.showMyCodeInfoDialogPopup(view: View) {
    showPopupDialog(InfoDialogFragment.newInstance(
        view.getFrameOnScreen(), R.layout.my_code_info_dialog_content, resources.isMobileLandscape))
}
