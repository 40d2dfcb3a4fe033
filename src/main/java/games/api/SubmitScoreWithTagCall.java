/*
 * Forwards a string, a long score and a tag string, after the completion source, to
 * GamesClient.zza when accept runs.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.GamesClient;
import remote.RemoteCall;
import tasks.TaskCompletionSource;

public final class SubmitScoreWithTagCall implements RemoteCall {
    public final String value;
    public final long score;
    public final String tag;

    public SubmitScoreWithTagCall(String str, long j, String str2) {
        this.value = str;
        this.score = j;
        this.tag = str2;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        // Unlike SubmitScoreCall, the completion source reaches the client together with the tag,
        // through zza rather than submitScore.
        String str = this.value;
        long j = this.score;
        String str2 = this.tag;
        ((GamesClient) obj).zza((TaskCompletionSource) obj2, str, j, str2);
    }
}
