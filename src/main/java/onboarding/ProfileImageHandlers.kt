package onboarding

import android.view.View
import app.dialog2.DecisionDialogFragment
import app.dialog2.DialogButton
import app.ui.estimatedScrollY
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.R
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.SupercellId

/**
 * The image chooser sheet's options: 0 takes a photo, 1 picks one from the gallery. The sheet
 * closes either way.
 */
internal class ImageChooserClickListener(
        private val fragment: OnboardingProfileFragment,
        private val dialog: BottomSheetDialog,
        private val action: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        dialog.dismiss()
        when (action) {
            0 -> {
                SupercellId.sharedServices.analytics.trackEvent("Onboarding Avatar", "click", "Take photo")
                fragment.profileImageListener.captureImage(fragment.requireContext())
            }
            else -> {
                SupercellId.sharedServices.analytics.trackEvent("Onboarding Avatar", "click", "Choose photo")
                fragment.profileImageListener.chooseImage()
            }
        }
    }
}

/**
 * The answer to "cancel the image under review": yes drops the image (the server upload is
 * cancelled by setProfileImage) and shows the initial avatar again.
 */
internal class CancelReviewDecisionListener(private val fragment: OnboardingProfileFragment) : (DecisionDialogFragment, DialogButton) -> Unit {
    override fun invoke(dialog: DecisionDialogFragment, button: DialogButton) {
        if (button == DialogButton.POSITIVE && fragment.profileImage is MyProfileImage.UnderReviewImage) {
            fragment.updateImageControls(fragment.profileState)
            fragment.setProfileImage(fragment.profileState)
        }
    }
}

/**
 * The chosen image or avatar is saved: the onboarding goes on.
 */
internal object ProfileUploadSuccessHandler : (OnboardingProfileFragment, Any?) -> Unit {
    override fun invoke(fragment: OnboardingProfileFragment, result: Any?) {
        fragment.uploadInProgress = false
        fragment.view?.findViewById<View>(R.id.profile_continue_button)?.isEnabled = true
        fragment.onboardingFlowFragment?.moveToNext()
    }
}

/**
 * Re-places the sticky header of the invite page after the system insets changed, from the list's
 * current scroll position.
 */
internal class StickyHeaderUpdate(
        private val fragment: InviteFriendsFragment2,
        private val stickyHeader: View,
        private val friendsHeader: View,
        private val endSystemInsetGuide: View?,
        private val updater: RoundedCornerDrawable
) : Runnable {
    override fun run() {
        val scrollOffset = fragment.view?.findViewById<RecyclerView>(R.id.friends_list)?.estimatedScrollY(0) ?: 0
        fragment.updateStickyHeader(stickyHeader, friendsHeader, endSystemInsetGuide, updater, scrollOffset, 0)
    }
}
