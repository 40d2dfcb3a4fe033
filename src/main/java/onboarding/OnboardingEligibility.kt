package onboarding

import com.sellerex.id.model.IdSocialAccount

object OnboardingEligibility {

    /**
     * An account needs onboarding when it has a Supercell ID and either has no avatar or has no name from any source.
     */
    fun needsOnboarding(
            account: IdSocialAccount,
            backendAvatar: String?,
            backendName: String?,
            initialName: String?,
            facebookProvidedName: String?): Boolean {
        val isGameAccount = (account.scid != null)
        // A lambda, so the names are only checked when an avatar exists. An empty string counts as
        // missing.
        val haveName = { !(backendName.isNullOrEmpty()) || !(initialName.isNullOrEmpty()) || !(facebookProvidedName.isNullOrEmpty()) }
        return isGameAccount && (backendAvatar.isNullOrEmpty() || !haveName())
    }

}
