/*
 * Turns an availability result into a Boolean for the task layer.
 */
package games.api;

import results.ApiResult;
import transforms.ResultTransforms;
import video.GamesResults;

public final class AvailabilityConverter implements ResultTransforms.Converter {
    @Override
    public final Object convert(ApiResult result) {
        GamesResults.Availability availability = (GamesResults.Availability) result;
        // A null result maps to false rather than null, unlike the other converters in this
        // package.
        if (availability == null) {
            return Boolean.FALSE;
        }
        return availability.isAvailable();
    }
}
