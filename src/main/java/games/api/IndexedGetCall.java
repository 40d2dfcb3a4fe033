/*
 * Selects one of thirteen GamesClient getters by a number fixed at construction and completes the
 * task with whatever that getter returns. Each zza run makes exactly one getter call.
 */
package games.api;

import android.os.RemoteException;

import com.google.android.gms.internal.games.zzat;

import games.tasks.GamesClient;
import tasks.TaskCompletionSource;

public final class IndexedGetCall extends zzat {
    /**
     * Selector set once in the constructor; the values 0 to 11 each pick a specific getter.
     */
    public final int value;

    public IndexedGetCall(int i) {
        this.value = i;
    }

    @Override
    public final void zza(GamesClient target, TaskCompletionSource origin) throws RemoteException {
        // Every branch returns right after setResult, so the task is completed only once per run.
        switch (this.value) {
            case 0:
                origin.setResult(target.zzby());
                return;
            case 1:
                origin.setResult(target.zzca());
                return;
            case 2:
                origin.setResult(target.zzbi());
                return;
            case 3:
                origin.setResult(target.zzbw());
                return;
            case 4:
                origin.setResult(target.zzcc());
                return;
            case 5:
                origin.setResult(target.zzce());
                return;
            case 6:
                origin.setResult(target.zzaz());
                return;
            case 7:
                origin.setResult(target.zzbq());
                return;
            case 8:
                origin.setResult(target.zzbu());
                return;
            case 9:
                origin.setResult(target.zzbs());
                return;
            case 10:
                origin.setResult(target.zzay());
                return;
            case 11:
                origin.setResult(target.zzbd());
                return;
            // Any value outside 0 to 11, negatives included, falls through to zzbj rather than
            // failing, so an unexpected selector still completes the task.
            default:
                origin.setResult(target.zzbj());
                return;
        }
    }
}
