/*
 * After a profile save, advances the onboarding flow and then shows the response's first warning
 * as a popup; with no warnings no popup appears.
 */
package onboarding

import app.dialog2.getMainActivity
import app.profile2.IdSetProfileResponse

internal object ValidationWarningHandler : (NicknameFragment, IdSetProfileResponse) -> Unit {

    override fun invoke(nicknameFragment: NicknameFragment, response: IdSetProfileResponse) {
        nicknameFragment.onboardingFlowFragment?.moveToNext()
        response.warnings.getOrNull(0)?.let { errorCode ->
            nicknameFragment.getMainActivity()?.showErrorMessagePopup(errorCode)
        }
    }
}
