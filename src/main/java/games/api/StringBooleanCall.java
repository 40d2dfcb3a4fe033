/*
 * Holds an id and a boolean and forwards both, after the completion source, to GamesClient.zzb.
 * Unlike BooleanArgCall and SetStatsCall, it uses the zzb overload that takes a String and a
 * boolean.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.GamesClient;
import remote.RemoteCall;
import tasks.TaskCompletionSource;

public final class StringBooleanCall implements RemoteCall {
    public final String id;
    public final boolean flag;

    public StringBooleanCall(String id, boolean flag) {
        this.id = id;
        this.flag = flag;
    }

    @Override
    public final void accept(Object target, Object listener) throws RemoteException {
        String str = this.id;
        boolean flag = this.flag;
        ((GamesClient) target).zzb((TaskCompletionSource) listener, str, flag);
    }
}
