/*
 * Handles nickname-dialog clicks by code. CANCEL only dismisses with animation. Any other code
 * logs a cancel analytics event, disables the cancel button against repeated taps, notifies
 * dismissListener2 with NEGATIVE and no result, then dismisses.
 */
package app.account.ui

import android.view.View
import app.dialog2.DialogButton
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

internal class NicknameDialogListener(
    private val dialog: EditNicknameDialog,
    private val buttonId: Int
) : View.OnClickListener {

    companion object {
        const val CANCEL: Int = 0
        const val CONFIRM: Int = 1
    }

    override fun onClick(view: View?) {
        // Any value other than 0 takes the else branch, not only CONFIRM.
        when (buttonId) {
            CANCEL -> {
                dialog.dismissWithAnimation()
            }
            else -> {
                SupercellId.sharedServices.analytics.trackEvent("Change nickname popup", "click", "Cancel")
                dialog.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancel_button).isEnabled = false
                dialog.dismissListener2?.invoke(dialog, DialogButton.NEGATIVE, null)
                dialog.dismissWithAnimation()
            }
        }
    }
}
