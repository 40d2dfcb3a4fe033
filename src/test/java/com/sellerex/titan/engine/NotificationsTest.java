/*
 * Checks local notifications from end to end: scheduling through EngineStandIn registers an alarm
 * with AlarmManager, and handing that alarm's saved intent to TimeAlarm posts a notification even
 * after the activity is paused and stopped. Cancelling by the same id removes the alarm. Alarms
 * and posted notifications are read back through Robolectric's shadows of the two system services.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.sellerex.titan.TimeAlarm;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

/** Local notifications the engine schedules. */
public class NotificationsTest extends EngineTestBase {
    @Test
    public void alarmPostsNotificationWhileGameIsInBackground() throws Exception {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Id 5 and a delay of 3600000 ms (one hour), then the title and text the posted
        // notification has to carry.
        EngineStandIn.scheduleNotification(app, 5, 3600000, "Chest ready", "Your chest can be opened");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        // Scheduled for now plus 3600000 ms and checked against now plus 3500000 ms, which leaves
        // slack for the time the test itself takes.
        assertTrue(alarm.getTriggerAtMs() > System.currentTimeMillis() + 3500000);

        // The game goes to the background before the alarm fires, which is the case this test
        // covers.
        controller.pause().stop();
        // Robolectric does not deliver the alarm's PendingIntent, so its saved intent is passed to
        // a TimeAlarm receiver directly.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        new TimeAlarm().onReceive(app, fired);
        await(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Chest ready", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your chest can be opened", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void cancelledAlarmIsRemoved() {
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        EngineStandIn.scheduleNotification(app, 6, 60000, "Title", "Text");
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        // The cancel uses the same id 6 that scheduled the alarm.
        EngineStandIn.cancelScheduledNotification(app, 6);
        // Any work the cancel posts runs before the alarm list is checked.
        idle();
        assertTrue(shadowOf(alarms).getScheduledAlarms().isEmpty());
    }
}
