/*
 * Passes the stored room holder to the client's zze and then completes the Void task with null.
 * The holder given to the ApiCall base is kept apart from it.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.ApiCall;
import games.tasks.GamesClient;
import remote.RoomHolder;
import tasks.TaskCompletionSource;
import video.GamesResults;

public final class LeaveRoomCall extends ApiCall<GamesResults.Empty> {
    public final RoomHolder listener;

    /**
     * The first holder goes to the ApiCall base, and the second is the one later passed to zze.
     */
    public LeaveRoomCall(RoomHolder mListenerHolder, RoomHolder roomHolder) {
        super(mListenerHolder);
        this.listener = roomHolder;
    }

    @Override
    public final void execute(GamesClient target, TaskCompletionSource<Void> origin) throws RemoteException, SecurityException {
        target.zze(this.listener);
        origin.setResult(null);
    }
}
