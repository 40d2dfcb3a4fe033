/*
 * Runs at activity level when an accept fails: only if the shared deferred has been cancelled does
 * it send a delayed notification whose request carries the exception as a Right result.
 */
package notification

import android.app.Activity
import app.profile2.Notification2.VisibleNotification
import app.ui.Either
import kotlinx.coroutines.CompletableDeferred

internal class AcceptFailureActivityHandler(
    private val completer: CompletableDeferred<Boolean>,
    private val request: VisibleNotification.FriendRequestCreated
) : (Activity, Exception) -> Unit {
    override fun invoke(activity: Activity, exception: Exception) {
        if (completer.isCancelled) {
            sendDelayedNotification(activity, request.withAcceptResult(Either.Right(exception)))
        }
    }
}
