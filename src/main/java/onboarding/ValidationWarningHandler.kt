package onboarding

import app.dialog2.getMainActivity
import app.profile2.SetProfileResponse

object ValidationWarningHandler : (NicknameFragment, SetProfileResponse) -> Unit {

    override fun invoke(nicknameFragment: NicknameFragment, response: SetProfileResponse) {
        // Advances whether or not there are warnings. Only the first warning, if any, is shown.
        nicknameFragment.onboardingFlowFragment?.moveToNext()
        response.warnings.getOrNull(0)?.let { errorCode ->
            nicknameFragment.getMainActivity()?.showErrorMessagePopup(errorCode)
        }
    }
}
