/*
 * Cancels the follow-up request currently held in the shared reference, if any, and the given
 * deferred, passing the same cancellation exception to both.
 */
package app.profile

import kotlinx.coroutines.Deferred
import java.util.concurrent.CancellationException
import kotlin.jvm.internal.Ref
import app.profile2.IdProfileImageStatus

internal class UploadCancelAll(private val deferredRef: Ref.ObjectRef<Deferred<IdProfileImageStatus>>, private val deferred: Deferred<IdProfileImageStatus>): (CancellationException) -> Unit {
    override operator fun invoke(exception: CancellationException) {
        deferredRef.element?.also { it.cancel(exception) };
        deferred.cancel(exception);
    }
}
