/*
 * Sends a byte payload through GamesClient.zza, together with a room holder and two strings, and
 * turns the Integer that zza returns into either the task result or a failure.
 */
package games.api;

import android.os.RemoteException;

import com.google.android.gms.internal.games.zzat;

import games.tasks.GamesClient;
import remote.RoomHolder;
import tasks.TaskCompletionSource;
import transforms.ApiExceptionMapper;

public final class RoomMessageCall extends zzat<Integer> {
    public final RoomHolder client;
    public final byte[] data;
    public final String reserved1;
    public final String reserved2;

    public RoomMessageCall(RoomHolder client, byte[] data, String reserved1, String reserved2) {
        this.client = client;
        this.data = data;
        this.reserved1 = reserved1;
        this.reserved2 = reserved2;
    }

    @Override
    public final void zza(GamesClient target, TaskCompletionSource<Integer> onSent) throws RemoteException {
        // zza must return a non-null Integer here, because intValue is called on it.
        Integer messageId = target.zza(this.client, this.data, this.reserved1, this.reserved2);
        // -1 signals that the message could not be sent
        if (messageId.intValue() == -1) {
            // trySetException leaves a task that is already completed as it was; the failure is
            // built from ClientStatusCodes.zza and mapped to an exception.
            onSent.trySetException(ApiExceptionMapper.fromStatus(ClientStatusCodes.zza(26601)));
            return;
        }
        // Any other value, including 0 or other negatives, becomes the result.
        onSent.setResult(messageId);
    }
}
