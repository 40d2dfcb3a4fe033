/*
 * Runnable that runs one of three refresh jobs, chosen by taskType. Type 0 delegates to
 * InstallationManager.refresh. Type 1 refreshes or re-registers the installation, stores it, then
 * notifies FID listeners, the cached FID and success or error callbacks in that order. Any other
 * type sends a ProfileSelectorFragment's activity to the authentication or login screen.
 */
package app.tasks

import app.dialog2.getMainActivity
import app.installation.Installation
import com.sellerex.id.ui.authentication.AuthenticationFragment
import com.sellerex.id.ui.profileselector.ProfileSelectorFragment
import java.io.IOException

class RefreshTask(
    val target: Any,
    val forceRefresh: Boolean,
    val taskType: Int
) : Runnable { override fun run() { when(taskType) {
    0 -> (target as InstallationManager).refresh(forceRefresh)
    1 -> {  val b = target as InstallationManager ; val c = forceRefresh
        val installation: Installation = b.installation()
        val updated: Installation = try {
                // A healthy, registered installation gets a new token only when forced or when its
                // token has expired; otherwise the task ends with no update. An errored or
                // unregistered installation is registered anew.
                if ((!installation.isErrored() && !installation.isUnregistered())) {
                    if (c || b.api.isAuthTokenExpired(installation)) b.refreshToken(installation) else return
                } else b.register(installation)
        } catch (e: InstallationException) { b.notifyError(e) ; return }
        b.update(updated)
        synchronized(b) {
            // Listeners are told only when the FID actually changed, under the manager's lock.
            if (b.listeners.isNotEmpty() && installation.firebaseInstallationId != updated.firebaseInstallationId) b.listeners.forEach { it.onFidChanged(updated.firebaseInstallationId) }
        }
        if (updated.isRegistered()) {
            val firebaseInstallationId = updated.firebaseInstallationId
            synchronized(b) { b.cachedFid = firebaseInstallationId }
        }
        // Outcome: errored means BAD_CONFIG, not generated means an IOException, and anything else
        // counts as success.
        if (updated.isErrored()) b.notifyError(InstallationException(InstallationException.Reason.BAD_CONFIG)) else if (updated.isNotGenerated()) b.notifyError(
            IOException("Installation ID could not be validated with the Firebase servers (maybe it was deleted). Firebase Installations will need to create a new Installation ID and auth token. Please retry your last request.")
        ) else b.notifySuccess(updated) }
    else -> {  val b = target as ProfileSelectorFragment ; val c = forceRefresh
        // Shown and not forced goes to authentication; not shown goes to the login flow; shown and
        // forced does nothing.
        if (b.shouldShowConnectedSection() && !c) {
            val d = getMainActivity(b) ?: return
            d.replace(
                AuthenticationFragment.BackStackEntry()
            ) } else if(!b.shouldShowConnectedSection()) {
            val d = getMainActivity(b) ?: return
            d.replace(d.loginFlowBackStackEntry(forcedLogin = b.isForcedLogin2()))
        } } }}}
