package notification

import app.profile2.PublicProfile
import app.ui.Either
import kotlinx.coroutines.CompletableDeferred

class AcceptSuccessHandler(private val completer: CompletableDeferred<Boolean>) :
    (FriendRequestReceivedNotification, PublicProfile) -> Unit {
    override fun invoke(notification: FriendRequestReceivedNotification, publicProfile: PublicProfile) {
        // Shows the result only when this call completes the completer first. If the timer won,
        // nothing is shown here.
        if (completer.complete(true)) {
            notification.view?.let {
                notification.showAcceptResult(it, Either.Left(publicProfile))
            }
        }
    }
}
