/*
 * Runs TimeAlarm.handleLocalNotification off the main thread through AsyncTask, using the context,
 * intent and target activity class captured at construction; the string params are ignored and the
 * result is always null.
 */
package app.bridge;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.sellerex.titan.TimeAlarm;

public final class TimeAlarmTask extends AsyncTask<String, Void, Object> {
    public Context cxt;
    public Intent intent;
    public Class<?> targetActivity;

    public TimeAlarmTask(Context context, Intent intent, Class<?> targetActivity) {
        this.cxt = context;
        this.intent = intent;
        this.targetActivity = targetActivity;
    }

    @Override
    public final Object doInBackground(String[] params) {
        TimeAlarm.handleLocalNotification(this.cxt, this.intent, this.targetActivity);
        return null;
    }
}
