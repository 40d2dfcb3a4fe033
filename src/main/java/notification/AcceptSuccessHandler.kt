/*
 * Shows a successful accept inline with the returned public profile, but only if complete(true)
 * wins the shared deferred before the one-second progress timer does and the notification still
 * has a view.
 */
package notification

import app.profile2.IdPublicProfile
import app.ui.Either
import kotlinx.coroutines.CompletableDeferred

internal class AcceptSuccessHandler(private val completer: CompletableDeferred<Boolean>) :
    (FriendRequestReceivedNotification, IdPublicProfile) -> Unit {
    override fun invoke(notification: FriendRequestReceivedNotification, publicProfile: IdPublicProfile) {
        if (completer.complete(true)) {
            notification.view?.let {
                notification.showAcceptResult(it, Either.Left(publicProfile))
            }
        }
    }
}
