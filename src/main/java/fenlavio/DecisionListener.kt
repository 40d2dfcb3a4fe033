/*
 * Handles the answer to the cancel-review dialog. On the positive button, a pending under-review
 * image is dropped and the controls go back to the saved image, or to Empty when none is saved.
 * With nothing pending but a saved under-review image, the profile state is reset to null instead.
 * Other buttons do nothing.
 */
package fenlavio

import app.dialog2.DecisionDialogFragment
import app.dialog2.DialogButton
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.ui.fenlavio.FenlaVioFragment
import kotlin.jvm.internal.Lambda

class DecisionListener(
    private val fragment: FenlaVioFragment
) : Lambda<Unit>(2), Function2<DecisionDialogFragment, DialogButton, Unit> {

    override fun invoke(dialog: DecisionDialogFragment, decision: DialogButton) {
        when (decision) {
            DialogButton.POSITIVE -> {
                val pendingImage = fragment.pendingImage
                val savedImage = fragment.savedImage
                if (pendingImage is MyProfileImage.UnderReviewImage) {
                    fragment.updateImageControls(savedImage ?: MyProfileImage.Empty)
                    fragment.pendingImage = null
                } else if (pendingImage == null && savedImage is MyProfileImage.UnderReviewImage) {
                    fragment.setProfileState(null)
                }
            }
            else -> {
            }
        }
    }
}
