/*
 * Wraps a Status as a StatusResult; fromStatus is a static shortcut for the constructor.
 */
package games.api;

import com.google.android.gms.common.api.Status;

import results.StatusResult;

public final class GamesResult extends StatusResult {
    public GamesResult(Status status) {
        super(status);
    }

    public static GamesResult fromStatus(Status status) {
        return new GamesResult(status);
    }
}
