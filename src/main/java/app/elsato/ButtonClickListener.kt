/*
 * Handles the buttons of the change-protection dialog. Each tap logs an analytics event, disables
 * the tapped button, reports the matching ElsaToAction to the dialog's dismiss listener and then
 * dismisses the dialog with an animation. Index 0 maps to CANCEL, 1 to RESET, and any other index
 * to DEACTIVATE.
 */
package app.elsato

import android.view.View
import com.sellerex.id.SupercellId
import kotlinx.android.synthetic.main.fragment_change_account_protection_dialog.view.*

internal class ButtonClickListener(
    private val view: View,
    private val dialog: ChangeElsaToDialog,
    private val buttonIndex: Int
) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (buttonIndex) {
            0 -> {
                SupercellId.sharedServices.analytics.trackEvent(
                    "Change Account Protection Dialog",
                    "click",
                    "Cancel"
                )

                view.cancel_button.isEnabled = false
                // The listener hears the choice before dismissal starts, and the call is skipped
                // when no listener was set.
                dialog.dismissListener?.invoke(dialog, ElsaToAction.CANCEL)
                dialog.dismissWithAnimation()
            }
            1 -> {
                SupercellId.sharedServices.analytics.trackEvent(
                    "Change Account Protection Dialog",
                    "click",
                    "Reset"
                )

                view.reset_button.isEnabled = false
                dialog.dismissListener?.invoke(dialog, ElsaToAction.RESET)
                dialog.dismissWithAnimation()
            }
            else -> {
                SupercellId.sharedServices.analytics.trackEvent(
                    "Change Account Protection Dialog",
                    "click",
                    "Deactivate"
                )

                view.deactivate_button.isEnabled = false
                dialog.dismissListener?.invoke(dialog, ElsaToAction.DEACTIVATE)
                dialog.dismissWithAnimation()
            }
        }
    }
}
