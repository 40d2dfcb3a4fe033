/*
 * Activity-level counterpart of the inline success handler: when the shared deferred has been
 * cancelled, it sends a delayed notification whose request carries the returned public profile as
 * a Left result.
 */
package notification

import android.app.Activity
import app.profile2.Notification2.VisibleNotification
import app.profile2.IdPublicProfile
import app.ui.Either
import kotlinx.coroutines.CompletableDeferred

internal class AcceptSuccessActivityHandler(
    private val completer: CompletableDeferred<Boolean>,
    private val request: VisibleNotification.FriendRequestCreated
) : (Activity, IdPublicProfile) -> Unit {
    override fun invoke(activity: Activity, publicProfile: IdPublicProfile) {
        if (completer.isCancelled) {
            sendDelayedNotification(activity, request.withAcceptResult(Either.Left(publicProfile)))
        }
    }
}
