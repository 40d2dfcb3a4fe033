/*
 * Merges a freshly received server profile into the fragment, then replays the current presence
 * state onto it.
 */
package app.profile3

import com.sellerex.id.SupercellId
import com.sellerex.id.ui.publicprofile.PublicProfileFragment
import app.profile2.IdPublicProfile

object PresenceSubscriber: (PublicProfileFragment, IdPublicProfile) -> Unit {
    override fun invoke(fragment: PublicProfileFragment, publicProfile: IdPublicProfile) {
        val profileState = ProfileState.FromServer(publicProfile)
        // A pending LocalChange keeps its relationship on top of the new server data, so a refresh
        // does not undo a local friend action; any other state is replaced outright.
        fragment.updateProfile(when (val currentProfile = fragment.profile) {
            is ProfileState.LocalChange -> ProfileState.LocalChange(profileState, currentProfile.relationship)
            else -> profileState
        })
        // Skipped when no presence state is available yet.
        SupercellId.sharedServices.presences.state?.let {
            fragment.onPresenceChange(it)
        }
    }
}
