/*
 * Turns a status and a snapshot-open result into a Result. Code 26572 with snapshot metadata
 * present becomes a Metadata result carrying the frozen metadata; every other case becomes the
 * exception that ApiExceptionMapper builds from the status.
 */
package games.api;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.games.snapshot.SnapshotMetadata;

import games.tasks.ApiResultConverter;
import results.Result;
import snapshots.SnapshotsResults;
import transforms.ApiExceptionMapper;

public final class SnapshotMetadataConverter implements ApiResultConverter {
    @Override
    public final Result zza(Status status, Object obj) {
        SnapshotsResults.OpenResult openResult = (SnapshotsResults.OpenResult) obj;
        // 26572: snapshot contents are unavailable, but its metadata can still be reported
        if (status.getStatusCode() != 26572 || openResult.getSnapshot() == null || openResult.getSnapshot().getMetadata() == null) {
            return ApiExceptionMapper.fromStatus(status);
        }
        return new SnapshotOpenResults.Metadata(status, (SnapshotMetadata) openResult.getSnapshot().getMetadata().freeze());
    }
}
