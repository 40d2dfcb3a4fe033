/*
 * Shows a failed accept inline: complete(false) succeeds only if neither the one-second progress
 * timer nor another reply completed the deferred first, and the result is drawn only while the
 * notification still has a view.
 */
package notification

import app.ui.Either
import kotlinx.coroutines.CompletableDeferred

internal class AcceptFailureHandler(private val completer: CompletableDeferred<Boolean>) :
    (FriendRequestReceivedNotification, Exception) -> Unit {
    override fun invoke(notification: FriendRequestReceivedNotification, exception: Exception) {
        if (completer.complete(false)) {
            notification.view?.let {
                notification.showAcceptResult(it, Either.Right(exception))
            }
        }
    }
}
