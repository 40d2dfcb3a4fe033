/*
 * Declares the achievement operations a games client must provide, on top of the zzaf base it
 * extends. The two constructors only pass an Activity or a Context, with the options, up to that
 * base.
 */
package games.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.internal.games.zzaf;

import achievements.AchievementBuffer;
import tasks.Task;

public abstract class AchievementsClient extends zzaf {
    public AchievementsClient(Activity activity, Games.GamesOptions games) {
        super(activity, games);
    }

    public AchievementsClient(Context context, Games.GamesOptions games) {
        super(context, games);
    }

    public abstract Task<Intent> getAchievementsIntent();

    /**
     * increment, reveal, setSteps and unlock return nothing to wait on, while each Immediate
     * variant returns a Task that reports the outcome.
     */
    public abstract void increment(String id, int numSteps);

    public abstract Task<Boolean> incrementImmediate(String id, int numSteps);

    public abstract Task<DataResult<AchievementBuffer>> load(boolean forceReload);

    public abstract void reveal(String id);

    public abstract Task<Void> revealImmediate(String id);

    public abstract void setSteps(String id, int numSteps);

    public abstract Task<Boolean> setStepsImmediate(String id, int numSteps);

    public abstract void unlock(String id);

    public abstract Task<Void> unlockImmediate(String id);
}
