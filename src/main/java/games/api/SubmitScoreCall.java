/*
 * Hands a string and a long score to GamesClient.submitScore, with null as the third argument;
 * both values come from fields set once in the constructor.
 */
package games.api;

import android.os.RemoteException;

import games.tasks.GamesClient;
import remote.RemoteCall;
import tasks.TaskCompletionSource;

public final class SubmitScoreCall implements RemoteCall {
    public final String username;
    public final long score;

    public SubmitScoreCall(String str, long j) {
        this.username = str;
        this.score = j;
    }

    @Override
    public final void accept(Object obj, Object obj2) throws RemoteException {
        String str = this.username;
        long score = this.score;
        GamesClient gamesClient = (GamesClient) obj;
        TaskCompletionSource res = (TaskCompletionSource) obj2;
        gamesClient.submitScore(str, score, null);
    }
}
