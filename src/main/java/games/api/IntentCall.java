/*
 * Carries an account name, two booleans and an int to GamesClient.zza and completes the Intent
 * task with the Intent that zza returns.
 */
package games.api;

import android.content.Intent;
import android.os.RemoteException;

import com.google.android.gms.internal.games.zzat;

import games.tasks.GamesClient;
import tasks.TaskCompletionSource;

public final class IntentCall extends zzat<Intent> {
    public final String accountName;
    public final boolean value;
    public final boolean scopes;
    public final int value2;

    public IntentCall(String accountName, boolean value, boolean scopes, int i) {
        this.accountName = accountName;
        this.value = value;
        this.scopes = scopes;
        this.value2 = i;
    }

    @Override
    public final void zza(GamesClient target, TaskCompletionSource<Intent> origin) throws RemoteException {
        // The four fields reach zza in constructor order. A RemoteException from zza propagates
        // out of this method, and then the task is not completed here.
        origin.setResult(target.zza(this.accountName, this.value, this.scopes, this.value2));
    }
}
