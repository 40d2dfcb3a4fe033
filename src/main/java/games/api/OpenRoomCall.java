/*
 * Holds a string, three ints and a boolean. When accept runs, it passes them with the task's
 * completion source to GamesClient.zza, in the order the constructor took them.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.GamesClient;
import remote.RemoteCall;
import tasks.TaskCompletionSource;

public final class OpenRoomCall implements RemoteCall {
    public final String key;
    public final int first;
    public final int second;
    public final int third;
    public final boolean flag;

    public OpenRoomCall(String str, int i, int i2, int i3, boolean z) {
        this.key = str;
        this.first = i;
        this.second = i2;
        this.third = i3;
        this.flag = z;
    }

    @Override
    public final void accept(Object target, Object listener) throws RemoteException {
        // The fields are copied to locals and forwarded unchanged. accept's arguments are untyped,
        // so the first must be the client and the second the completion source.
        String str = this.key;
        int i = this.first;
        int i2 = this.second;
        int i3 = this.third;
        boolean z = this.flag;
        ((GamesClient) target).zza((TaskCompletionSource) listener, str, i, i2, i3, z);
    }
}
