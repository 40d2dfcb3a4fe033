/*
 * Picks the next step after an image status arrives: a submitted image still NONE or IN_REVIEW is
 * fetched again after a remote-config delay, 1000 ms by default, and any other status completes at
 * once. Either deferred is stored in the shared reference, where UploadCancelAll can cancel it.
 */
package app.profile

import app.ui.RemoteConfigKey
import app.ui.onCancel
import app.ui.ofDelay
import app.ui.thenAsync
import app.profile2.IdProfileImageStatus
import com.sellerex.id.SupercellId
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Deferred
import kotlin.jvm.internal.Ref

internal class UploadStatusPoller(
        private val store: ProfileStore,
        private val supercellId: String,
        private val result: Ref.ObjectRef<Deferred<IdProfileImageStatus>>): (IdProfileImageStatus) -> Deferred<IdProfileImageStatus> {
    // While the image is still being processed, the status is fetched again after the configured delay
    override operator fun invoke(status: IdProfileImageStatus): Deferred<IdProfileImageStatus> = (if (status.actionStatus == "SUBMITTED" && (status.processingStatus == "NONE" || status.processingStatus == "IN_REVIEW")) {
        val delay = SupercellId.getRemoteConfigurationLongOrNull(RemoteConfigKey.UPLOAD_STATUS_REFRESH_RATE) ?: 1000L;
        // Holds the in-flight status request so that cancelling the delayed chain cancels it too.
        var next: Deferred<IdProfileImageStatus>? = null;
        ofDelay(delay).thenAsync { store.getProfileImageUploadStatus(supercellId).also { next = it } }.onCancel { next?.cancel(it) }
    } else CompletableDeferred(status)).also { result.element = it };
}
