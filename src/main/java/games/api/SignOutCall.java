/*
 * Calls the client's zzcg and then completes the Boolean task with true; the listener holder is
 * only handed to the ListenerApiCall base.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.GamesClient;
import games.tasks.ListenerApiCall;
import remote.RoomHolder;
import tasks.TaskCompletionSource;
import video.GamesResults;

public final class SignOutCall extends ListenerApiCall<GamesResults.Empty> {
    public SignOutCall(RoomHolder.ListenerHolder listener) {
        super(listener);
    }

    @Override
    public final void execute(GamesClient target, TaskCompletionSource<Boolean> result) throws RemoteException, SecurityException {
        target.zzcg();
        // No outcome from zzcg is read, so the result is true whenever zzcg returns without
        // throwing.
        result.setResult(Boolean.TRUE);
    }
}
