/*
 * Handles the profile picture editor's buttons, with one listener instance per button chosen by
 * the action code. Depending on the action, it opens a confirmation dialog whose answer
 * DecisionListener handles, or builds a bottom sheet whose entries use ChooserClickListener and
 * DialogClickListener. It can also report a Cancel or Save event to analytics and then revert,
 * save or navigate back through the fragment's main activity. Pending and saved images are always
 * read from the fragment, which owns that state.
 */
package fenlavio

import android.view.View
import android.widget.TextView
import app.common.DialogClickListener
import app.dialog2.DecisionDialogFragment
import app.dialog2.getMainActivity
import app.ninepatch.PathIconDrawable
import app.ui.DeviceCapabilities
import app.ui.ViewDrawableUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.fenlavio.FenlaVioFragment

/**
 * Click handler shared by the editor's buttons; [action] selects the behaviour:
 * 0 asks to cancel the review, 1 opens the custom image chooser,
 * 2 cancels the edit, anything else saves it.
 */
class EditorClickListener(
    private val fragment: FenlaVioFragment,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        when (action) {

            0 -> {
                // When the fragment has no main activity, the click is ignored and no dialog is
                // shown.
                val mainActivity = getMainActivity(fragment)
                if (mainActivity != null) {
                    val dialog = DecisionDialogFragment.Builder(
                        "account_profile_wizard_cancel_review_heading",
                        "account_profile_wizard_cancel_review_btn_ok",
                        "account_profile_wizard_cancel_review_btn_cancel"
                    ).textKey("account_profile_wizard_cancel_review_description").build()
                    // Assigning the listener before showing means the confirm button is handled by
                    // DecisionListener, which clears either the pending under-review image or the
                    // profile state.
                    dialog.onDecisionListener = DecisionListener(fragment)
                    mainActivity.showPopupDialog(dialog)
                }
            }

            1 -> {
                // With no profile state or no profile loaded, the click does nothing. Only a
                // loaded profile with allowImageChange opens the chooser; otherwise an error popup
                // is shown.
                val profileState = SupercellId.sharedServices.profile.state
                if (profileState != null) {
                    val profile = profileState.profile
                    if (profile != null) {
                        if (profile.allowImageChange) {
                            val bottomSheetDialog = BottomSheetDialog(fragment.requireContext())
                            bottomSheetDialog.setContentView(R.layout.dialog_profile_custom_image_chooser)
                            val takeView = bottomSheetDialog.findViewById<TextView>(R.id.take)
                            val chooseView = bottomSheetDialog.findViewById<TextView>(R.id.choose)
                            val cancelView = bottomSheetDialog.findViewById<TextView>(R.id.cancel)
                            // findViewById on the dialog may return null, so each row is
                            // configured only if it exists in the inflated layout. The take row's
                            // visibility follows whether the device can take photos.
                            if (takeView != null) {
                                takeView.visibility =
                                    if (DeviceCapabilities.getCanTakePhotos(fragment.requireContext())) 0 else 8
                            }
                            if (takeView != null) {
                                ViewDrawableUtils.setCompoundDrawableStart(
                                    takeView,
                                    PathIconDrawable.newPhotoCamera(fragment.requireContext()),
                                    null
                                )
                            }
                            if (takeView != null) {
                                // Take and choose share ChooserClickListener and differ only in
                                // the last argument; both receive the fragment and the sheet.
                                takeView.setOnClickListener(ChooserClickListener(fragment, bottomSheetDialog, 0))
                            }
                            if (chooseView != null) {
                                ViewDrawableUtils.setCompoundDrawableStart(
                                    chooseView,
                                    PathIconDrawable.newCollections(fragment.requireContext()),
                                    null
                                )
                            }
                            if (chooseView != null) {
                                chooseView.setOnClickListener(ChooserClickListener(fragment, bottomSheetDialog, 1))
                            }
                            if (cancelView != null) {
                                ViewDrawableUtils.setCompoundDrawableStart(
                                    cancelView,
                                    PathIconDrawable.newClose(fragment.requireContext()),
                                    null
                                )
                            }
                            if (cancelView != null) {
                                // Cancel uses the generic DialogClickListener on the sheet rather
                                // than a chooser action.
                                cancelView.setOnClickListener(DialogClickListener(bottomSheetDialog, 1))
                            }
                            bottomSheetDialog.behavior.state = 3
                            bottomSheetDialog.show()
                        } else {
                            getMainActivity(fragment)?.showErrorMessagePopup("profile_image_change_unavailable")
                        }
                    }
                }
            }

            2 -> {
                val analytics = SupercellId.sharedServices.analytics
                val pendingImage = fragment.pendingImage
                // The event value is 0 when nothing is pending or the pending image equals the
                // saved one, and 1 otherwise. For example, cancelling after picking a new image
                // reports 1.
                analytics.trackEvent(
                    "Profile Picture Editor", "click", "Cancel",
                    if (pendingImage == null || pendingImage == fragment.savedImage) 0L else 1L
                )
                // The pending image is reverted before going back, so leaving through Cancel
                // discards the unsaved choice.
                fragment.revertPendingImage()
                getMainActivity(fragment)?.backAction()
            }

            else -> {
                val analytics = SupercellId.sharedServices.analytics
                val pendingImage = fragment.pendingImage
                analytics.trackEvent(
                    "Profile Picture Editor", "click", "Save",
                    if (pendingImage == null || pendingImage == fragment.savedImage) 0L else 1L
                )
                val currentImage = fragment.pendingImage
                // Saving happens only for a real change. With nothing pending or an unchanged
                // image, Save just navigates back like Cancel, but without reverting.
                if (currentImage != null && currentImage != fragment.savedImage) {
                    fragment.saveProfileImage()
                } else {
                    getMainActivity(fragment)?.backAction()
                }
            }
        }
    }
}
