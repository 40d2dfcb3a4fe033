package fenlavio

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.fenlavio.FenlaVioFragment

/**
 * The image chooser sheet of the profile picture editor: 0 takes a photo, 1 picks one from the
 * gallery. The sheet closes either way; the picked image goes on to the crop screen.
 */
class ChooserClickListener(
    private val fragment: FenlaVioFragment,
    private val dialog: BottomSheetDialog,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        dialog.dismiss()
        when (action) {
            0 -> {
                SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor", "click", "Take photo")
                fragment.uiObserver.captureImage(fragment.requireContext())
            }
            else -> {
                SupercellId.sharedServices.analytics.trackEvent("Profile Picture Editor", "click", "Choose photo")
                fragment.uiObserver.chooseImage()
            }
        }
    }
}
