/*
 * Handles a failed profile image action. A "profile_image_rejected" message refreshes the image
 * controls from profileState and clears profileImage. Every error is then shown in the main
 * activity popup when one is attached.
 */
package onboarding

import app.dialog2.mainActivity

/*

Error  handling

 */

internal object ProfileImageErrorHandler : (OnboardingProfileFragment, Exception) -> Unit {
    override fun invoke(fragment: OnboardingProfileFragment, error: Exception) {
        if (error.message == "profile_image_rejected") {
            fragment.updateImageControls(fragment.profileState)
            fragment.profileImage = null
        }

        fragment.mainActivity?.showErrorMessagePopup(error)
    }
}
