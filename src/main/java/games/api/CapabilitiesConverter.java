/*
 * Extracts the capabilities from a capabilities result so a task can complete with them; a null
 * result yields null instead of throwing.
 */
package games.api;

import results.ApiResult;
import transforms.ResultTransforms;
import video.GamesResults;

public final class CapabilitiesConverter implements ResultTransforms.Converter {
    @Override
    public final Object convert(ApiResult result) {
        GamesResults.Capabilities capabilities = (GamesResults.Capabilities) result;
        if (capabilities == null) {
            return null;
        }
        return capabilities.getCapabilities();
    }
}
