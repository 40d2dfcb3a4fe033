/*
 * Handles clicks on three onboarding profile buttons through one class, with the branch chosen by
 * an integer action code. Code 0 asks the user to confirm cancelling a review, and code 1 opens a
 * bottom sheet for taking or choosing a photo. Any other code is the continue button: it logs
 * analytics, disables the button through uploadInProgress and submits the fragment's current
 * image, or its starting avatar, to the profile service.
 */
package onboarding

import android.view.View
import android.widget.TextView
import androidx.core.view.isVisible
import app.common.DialogClickListener
import app.dialog2.DecisionDialogFragment
import app.dialog2.getMainActivity
import app.ui.DeviceCapabilities
import app.ui.ViewDrawableUtils
import app.ui.subscribeUiWith
import app.ninepatch.PathIconDrawable
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.model.MyProfileImage
import com.sellerex.id.view.WidthAdjustingMultilineButton

/**
 * The action code is 0 for cancel review, 1 for upload, and any other value for continue.
 */
internal class ProfileClickListener(
        private val fragment: OnboardingProfileFragment,
        private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // Without a main activity, the click does nothing.
                val mainActivity = fragment.getMainActivity()
                if (mainActivity != null) {
                    val dialog = DecisionDialogFragment.Builder(
                            "account_profile_wizard_cancel_review_heading",
                            "account_profile_wizard_cancel_review_btn_ok",
                            "account_profile_wizard_cancel_review_btn_cancel")
                            .textKey("account_profile_wizard_cancel_review_description")
                            .build()
                    // The user's choice in the confirmation dialog is handled by
                    // CancelReviewDecisionListener.
                    dialog.onDecisionListener = CancelReviewDecisionListener(fragment)
                    mainActivity.showPopupDialog(dialog)
                }
            }
            1 -> {
                // Each view lookup in the sheet may return null, so each step checks for null and
                // skips that row.
                val dialog = BottomSheetDialog(fragment.requireContext())
                dialog.setContentView(R.layout.dialog_profile_custom_image_chooser)

                val take = dialog.findViewById<TextView>(R.id.take)
                val choose = dialog.findViewById<TextView>(R.id.choose)
                val cancel = dialog.findViewById<TextView>(R.id.cancel)

                // The take row is hidden when the device cannot take photos; it still gets its
                // icon and listener.
                take?.isVisible = DeviceCapabilities.getCanTakePhotos(fragment.requireContext())
                if (take != null) {
                    ViewDrawableUtils.setCompoundDrawableStart(take, PathIconDrawable.newPhotoCamera(fragment.requireContext()), null)
                }
                // Code 0 is passed for take and code 1 for choose.
                take?.setOnClickListener(ImageChooserClickListener(fragment, dialog, 0))
                if (choose != null) {
                    ViewDrawableUtils.setCompoundDrawableStart(choose, PathIconDrawable.newCollections(fragment.requireContext()), null)
                }
                choose?.setOnClickListener(ImageChooserClickListener(fragment, dialog, 1))
                if (cancel != null) {
                    ViewDrawableUtils.setCompoundDrawableStart(cancel, PathIconDrawable.newClose(fragment.requireContext()), null)
                }
                cancel?.setOnClickListener(DialogClickListener(dialog, 0))

                // Expanded before showing, so the whole sheet opens at once.
                dialog.behavior.state = BottomSheetBehavior.STATE_EXPANDED
                dialog.show()
            }
            else -> {
                // profileState changes only in onCreate, so the last value is 1 when the starting
                // avatar was generated because avatar was null or blank, and 0 when avatar was
                // used.
                SupercellId.sharedServices.analytics.trackEvent(
                        "Onboarding Avatar",
                        "click",
                        "Continue",
                        if (fragment.avatar != fragment.profileState.avatarImage) 1L else 0L)

                // Disables continue until dialogDismissed clears the flag.
                fragment.uploadInProgress = true
                fragment.requireView().findViewById<WidthAdjustingMultilineButton>(R.id.profile_continue_button).isEnabled = !fragment.uploadInProgress
                val image = fragment.profileImage ?: fragment.profileState

                // A custom image is confirmed with its review state, and an avatar is saved with
                // setProfile. Any other subtype gives null, so nothing is sent.
                val deferred = when (image) {
                    is MyProfileImage.Image -> {
                        SupercellId.sharedServices.profile.confirmProfileImageUpload(image.id, image.url, false)
                    }
                    is MyProfileImage.UnderReviewImage -> {
                        SupercellId.sharedServices.profile.confirmProfileImageUpload(image.id, image.url, true)
                    }
                    is MyProfileImage.Avatar -> {
                        SupercellId.sharedServices.profile.setProfile(avatarImage = image.avatarImage)
                    }
                    else -> null
                }

                // The result goes to ProfileUploadSuccessHandler or ProfileImageErrorHandler on
                // the UI side, tied to the fragment.
                deferred?.subscribeUiWith(fragment, ProfileUploadSuccessHandler, ProfileImageErrorHandler)
            }
        }
    }
}
