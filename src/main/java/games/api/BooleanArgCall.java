/*
 * Stores one boolean and, when accept runs, casts its two untyped arguments to the client and the
 * completion source and passes them with the flag to GamesClient.zzb.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.GamesClient;
import remote.RemoteCall;
import tasks.TaskCompletionSource;

public final class BooleanArgCall implements RemoteCall {
    public final boolean flag;

    public BooleanArgCall(boolean flag) {
        this.flag = flag;
    }

    @Override
    public final void accept(Object target, Object listener) throws RemoteException {
        boolean flag = this.flag;
        ((GamesClient) target).zzb((TaskCompletionSource) listener, flag);
    }
}
