/*
 * Unwraps the event buffer from a loaded-events result for EventsClient's load methods, returning
 * null for a null result.
 */
package games.api;

import events.EventsResult;
import results.ApiResult;
import transforms.ResultTransforms;

public final class EventsConverter implements ResultTransforms.Converter {
    @Override
    public final Object convert(ApiResult result) {
        EventsResult.Loaded loaded = (EventsResult.Loaded) result;
        if (loaded == null) {
            return null;
        }
        return loaded.getEvents();
    }
}
