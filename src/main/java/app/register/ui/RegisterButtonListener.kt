/*
 * Click handler for the intro page, with one instance per button and the action chosen by Action.
 * CANCEL and OK disable both buttons in the owner's view first. CANCEL then clears the pending
 * registration and navigates back, while OK moves the flow to its next page. INFO plays a button
 * sound and opens the trusted-adult info popup.
 */
package app.register.ui

import android.view.View
import app.audio.SoundPlayer
import app.dialog2.mainActivity
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.WidthAdjustingMultilineButton

class RegisterButtonListener(private val owner: RegisterIntroFragment, private val action: Action) : View.OnClickListener {
    enum class Action {
        CANCEL,
        OK,
        INFO
    }

    override fun onClick(v: View?) {
        when (action) {
            Action.CANCEL -> {
                val pageIndex = RegisterIntroFragment.PAGE_INDEX
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                // The pending registration is cleared before the back action, so it is gone by the
                // time the previous screen shows.
                SupercellId.clearPendingRegistration()
                owner.mainActivity?.backAction()
            }
            Action.OK -> {
                val pageIndex = RegisterIntroFragment.PAGE_INDEX
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.okButton).isEnabled = false
                owner.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.cancelButton).isEnabled = false
                owner.registerFlowFragment?.moveToNext()
            }
            Action.INFO -> {
                val pageIndex = RegisterIntroFragment.PAGE_INDEX
                SupercellId.sharedServices.audioPlayer.playAudioEffect(SoundPlayer.SoundEffect.BUTTON_01)
                // All three arguments are string keys for the popup's heading, description and
                // button, not display text.
                owner.mainActivity?.showMessagePopup("trusted_adult_info_heading",
                        "trusted_adult_info_description", "trusted_adult_info_btn")
            }
        }
    }
}
