/*
 * Records whether the profile came from storage or the server, plus an optional local override.
 * profile prefers the local copy, setLocal swaps it while keeping the source, and
 * profileFromServer stays null until a server profile is held.
 */
package app.profile

import com.sellerex.id.model.IdProfile

internal sealed class ProfileState {
    data class FromPersistentStorage(val fromPersistentStorage: IdProfile, val local: IdProfile? = null): ProfileState()
    data class FromServer(val fromServer: IdProfile, val local: IdProfile? = null): ProfileState()

    fun setLocal(profile: IdProfile?): ProfileState = when (this) {
        is FromPersistentStorage -> copy(local = profile)
        is FromServer -> copy(local = profile)
    }

    val profile: IdProfile get() = when (this) {
        is FromPersistentStorage -> local ?: fromPersistentStorage
        is FromServer -> local ?: fromServer
    }

    val profileFromServer: IdProfile? get() = (this as? FromServer)?.fromServer
}
