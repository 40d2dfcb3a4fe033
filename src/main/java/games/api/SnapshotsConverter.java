/*
 * Takes the snapshots out of a loaded-snapshots result for the task layer; a null result gives
 * null rather than an exception.
 */
package games.api;

import results.ApiResult;
import snapshots.SnapshotsResults;
import transforms.ResultTransforms;

public final class SnapshotsConverter implements ResultTransforms.Converter {
    @Override
    public final Object convert(ApiResult result) {
        SnapshotsResults.Loaded loaded = (SnapshotsResults.Loaded) result;
        if (loaded == null) {
            return null;
        }
        return loaded.getSnapshots();
    }
}
