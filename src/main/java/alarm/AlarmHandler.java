package alarm;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.TimeAlarm;

/**
 * Schedules the local notifications TimeAlarm posts, one alarm per notification id, and cancels
 * them. The extras use TimeAlarm's NOTIFICATION_* keys.
 */
public final class AlarmHandler {
    private AlarmHandler() {
    }

    static PendingIntent alarmIntent(Context context, int id, Bundle extras, int flags) {
        Intent intent = new Intent(context, TimeAlarm.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(TimeAlarm.NOTIFICATION_ID, id);
        return PendingIntent.getBroadcast(context, id, intent, flags | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Replaces any alarm with the same id. */
    public static void schedule(Context context, int id, long delayMillis, Bundle extras) {
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        if (manager == null) {
            return;
        }
        manager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + delayMillis,
                alarmIntent(context, id, extras, PendingIntent.FLAG_UPDATE_CURRENT));
    }

    /** Needs the game's activity for a context; without it there is nothing scheduled by this run to cancel. */
    public static void cancel(long id) {
        Context context = GameApp.getInstance();
        if (context == null) {
            return;
        }
        AlarmManager manager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent pending = PendingIntent.getBroadcast(context, (int) id, new Intent(context, TimeAlarm.class),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        if (manager != null && pending != null) {
            manager.cancel(pending);
            pending.cancel();
        }
    }
}
