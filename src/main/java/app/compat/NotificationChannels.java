/*
 * Channel helpers for API 26 and up: one registers a channel and points an existing notification
 * at it, the other reports from a channel's importance whether it is blocked.
 */
package app.compat;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationChannels {
    public static Notification rebuildWithChannel(Context context, NotificationManager manager, Notification notification, String channelId, String channelName) {
        NotificationChannel channelObj = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_DEFAULT);
        // Registering a channel that already exists keeps the importance the user chose, so the
        // check below sees the user's setting rather than IMPORTANCE_DEFAULT.
        manager.createNotificationChannel(channelObj);
        if (manager.getNotificationChannel(channelId).getImportance() != NotificationManager.IMPORTANCE_NONE) {
            // Blocked channels (IMPORTANCE_NONE) give null; otherwise recoverBuilder rebuilds the
            // notification with only its channel id changed.
            Notification.Builder notificationBuilder = Notification.Builder.recoverBuilder(context, notification);
            notificationBuilder.setChannelId(channelId);
            return notificationBuilder.build();
        } else
            return null;
    }

    public static boolean isChannelNotBlocked(NotificationManager manager, String channelId) {
        NotificationChannel channelObj = manager.getNotificationChannel(channelId);
        if (channelObj != null) {
            return channelObj.getImportance() != NotificationManager.IMPORTANCE_NONE;
        }
        // A channel that was never created counts as not blocked.
        return true;
    }

}
