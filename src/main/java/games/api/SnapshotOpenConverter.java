/*
 * Maps an open-snapshot result to a SnapshotOpenResults.Success that holds either the opened
 * snapshot or a conflict, or else to null. Each snapshot is frozen before it is stored in the
 * returned object.
 */
package games.api;

import com.google.android.gms.games.snapshot.Snapshot;

import results.ApiResult;
import snapshots.SnapshotsResults;
import transforms.ResultTransforms;

public final class SnapshotOpenConverter implements ResultTransforms.Converter {
    @Override
    public final Object convert(ApiResult result) {
        SnapshotsResults.OpenResult openResult = (SnapshotsResults.OpenResult) result;
        if (openResult != null) {
            Snapshot freeze;
            if (openResult.getSnapshot() != null) {
                freeze = (Snapshot) openResult.getSnapshot().freeze();
            } else {
                freeze = null;
            }
            // Status 0 yields a Success with the snapshot in the first slot, which is null if the
            // result carried none.
            if (openResult.getStatus().getStatusCode() == 0) {
                return new SnapshotOpenResults.Success<>(freeze, null);
            }
            // 4004: the opened snapshot is in conflict with another version
            if (openResult.getStatus().getStatusCode() == 4004) {
                SnapshotOpenResults.Conflict conflict;
                // A conflict needs all four parts. If any is missing, conflict stays null and the
                // method falls through to return null.
                if (freeze != null && openResult.getConflictId() != null && openResult.getConflictingSnapshot() != null
                        && openResult.getResolutionSnapshotContents() != null) {
                    conflict = new SnapshotOpenResults.Conflict(freeze, openResult.getConflictId(),
                            (Snapshot) openResult.getConflictingSnapshot().freeze(),
                            openResult.getResolutionSnapshotContents());
                } else {
                    conflict = null;
                }
                if (conflict != null) {
                    return new SnapshotOpenResults.Success<>(null, conflict);
                }
            }
        }
        // Reached for a null result, any status other than 0 or 4004, or an incomplete conflict,
        // so callers must handle null.
        return null;
    }
}
