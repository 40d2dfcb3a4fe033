/*
 * Pulls the capture state out of a capture-state result so a task can complete with it; a null
 * result passes through as null.
 */
package games.api;

import results.ApiResult;
import transforms.ResultTransforms;
import video.GamesResults;

public final class CaptureStateConverter implements ResultTransforms.Converter {
    @Override
    public final Object convert(ApiResult result) {
        GamesResults.CaptureStateResult captureStateResult = (GamesResults.CaptureStateResult) result;
        if (captureStateResult == null) {
            return null;
        }
        return captureStateResult.getCaptureState();
    }
}
