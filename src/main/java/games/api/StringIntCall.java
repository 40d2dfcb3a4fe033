/*
 * Forwards a string and two ints, after the completion source, to GamesClient.zza when accept
 * runs.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.GamesClient;
import remote.RemoteCall;
import tasks.TaskCompletionSource;

public final class StringIntCall implements RemoteCall {
    public final String id2;
    public final int id;
    public final int value;

    public StringIntCall(String id2, int i, int i2) {
        this.id2 = id2;
        this.id = i;
        this.value = i2;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        // id2 holds the string and id the first int; zza receives them as the constructor took
        // them: the string, then id, then value.
        String str = this.id2;
        int i = this.id;
        int i2 = this.value;
        ((GamesClient) obj).zza((TaskCompletionSource) obj2, str, i, i2);
    }
}
