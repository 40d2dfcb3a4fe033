/*
 * Opens the remember-me info popup through the activity's popup display, anchored to the on-screen
 * frame of the given view.
 */
package login

import android.view.View
import app.dialog2.InfoDialogFragment
import app.ui.getFrameOnScreen
import com.sellerex.id.R
import com.sellerex.id.ui.MainActivity

internal fun MainActivity.showRememberMeInfoDialogPopup(view: View) {
    val infoButtonPosition = view.getFrameOnScreen()
    val dialog = InfoDialogFragment.newInstance(infoButtonPosition, R.layout.remember_me_info_dialog_content)
    showPopupDialog(dialog)
}
