/*
 * Turns an alarm broadcast into a posted notification. onReceive passes the intent to the
 * two-argument handleLocalNotification, which looks up the package's launch activity class and
 * hands both to TimeAlarmTask. The three-argument overload reads the notification fields from the
 * intent extras and calls createNotification only while GameApp has no instance or reports itself
 * stopped. createNotification picks an ID from the user ID, title or body, creates the channel on
 * Android O and later, attaches a tap intent for the given activity class, optionally downloads an
 * image for the large icon, and posts the notification. Every method is static and no state is
 * kept between calls.
 */
package com.sellerex.titan;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;

import app.bridge.TimeAlarmTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The class has no fields, and the public no-argument constructor lets the system instantiate it
 * as a receiver.
 */
public class TimeAlarm extends BroadcastReceiver {

    /**
     * Extra keys read by the three-argument handleLocalNotification. Whoever schedules the alarm
     * must store values under these exact keys, with the ID and the color as ints, since both are
     * read with getInt.
     */
    public static final String NOTIFICATION_TITLE = "title";
    public static final String NOTIFICATION_MESSAGE = "msg";
    public static final String NOTIFICATION_SOUND = "sound";
    public static final String NOTIFICATION_ID = "id";
    /**
     * This key is also copied onto the tap intent, so the opened activity can read the user ID
     * under the same name.
     */
    public static final String NOTIFICATION_USER_ID = "userId";
    public static final String NOTIFICATION_IMAGE_URL = "imageURL";
    public static final String NOTIFICATION_CHANNEL_ID = "channelId";
    public static final String NOTIFICATION_CHANNEL_NAME = "channelName";
    public static final String NOTIFICATION_CHANNEL_DESCRIPTION = "channelDesc";
    public static final String NOTIFICATION_COLOR = "color";

    public static final String DEFAULT_CHANNEL_ID = "default";

    public TimeAlarm() {
        super();
    }

    /**
     * When imageURL is set, the image is downloaded synchronously on the calling thread, so the
     * call blocks until the fetch finishes or times out.
     */
    public static void createNotification(Context context, String body, String title, String sound, String userId, String imageURL, String channelId, String channelName, String channelDescription, int color, Class<?> extraClass, Service service) {

        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) {
            return;
        }

        ApplicationInfo info = context.getApplicationInfo();
        String packageName = context.getPackageName();
        Resources res = context.getResources();
        // ID 1 is used only when userId is empty, title is empty and body is null. An empty but
        // non-null body still hashes, giving ID 0.
        int notifyID = 1;
        String appName = getApplicationName(context);
        // check if OS is post Oreo or newer and we should create channels
        int oVersion = Build.VERSION.SDK_INT;

        // Normalising null to empty lets the later isEmpty checks run without a null test.
        title = title == null ? "" : title;

        int icon = info.icon;
        Intent notificationIntent = new Intent(context, extraClass);
        // If the target activity is already running, these flags reuse that instance and clear any
        // activities above it, rather than stacking a new copy.
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // Equal keys give equal IDs, so a later notification for the same user, title or body
        // replaces the earlier one. Example: userId "42" gives 52*31+50 = 1662.
        if (userId != null && !userId.isEmpty()) {
            notificationIntent.putExtra(NOTIFICATION_USER_ID, userId);
            notifyID = userId.hashCode();
        } else if (!title.isEmpty()) {
            notifyID = title.hashCode();
        } else if (body != null) {
            notifyID = body.hashCode();
        }

        // Missing or empty channel IDs fall back to "default". The same ID is passed to the
        // builder below, so on O and later the builder always names a channel that this call has
        // just created.
        channelId = channelId == null || channelId.isEmpty() ? DEFAULT_CHANNEL_ID : channelId;

        if (oVersion >= Build.VERSION_CODES.O) {

            // The channel name falls back to the app name, and then to the platform's "untitled"
            // string.
            channelName = channelName == null || channelName.isEmpty() ? (appName == null ? context.getString(android.R.string.untitled) : appName) : channelName;

            CharSequence name = channelName;
            // The platform keeps the importance a channel was first created with, so re-creating
            // an existing channel on every call does not change its importance.
            int importance = NotificationManager.IMPORTANCE_LOW;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            if (channelDescription != null) {
                channel.setDescription(channelDescription);
            }
            // Add the channel
            manager.createNotificationChannel(channel);
        }

        // Using the notification ID as the request code gives each notification ID its own
        // PendingIntent. Intents that differ only in extras would otherwise match the same
        // PendingIntent.
        int requestID = notifyID;
        PendingIntent intent = PendingIntent.getActivity(context, requestID, notificationIntent, PendingIntent.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder =
                new NotificationCompat.Builder(context, channelId)
                        .setContentIntent(intent)
                        .setSmallIcon(icon)
                        .setGroup(context.getPackageName())
                        .setAutoCancel(true);

        try {
            // If the app ships an ic_notification drawable, it replaces the application icon as
            // the small icon. It is looked up by name, so a missing drawable returns 0 and the
            // application icon is kept.
            int rid = res.getIdentifier("ic_notification", "drawable", packageName);
            if (rid != 0) {
                builder.setSmallIcon(rid);
            }
        } catch (Resources.NotFoundException e) {
            // keep the application icon
        }

        Bitmap largeIcon = null;

        boolean overideLargeIcon = false;
        // A bad URL, a timeout or an HTTP error status ends up in the IOException catch. Bytes
        // that cannot be decoded give a null bitmap, which leaves overideLargeIcon false, so the
        // ic_icon fallback below still runs.
        if (imageURL != null && !imageURL.isEmpty()) {
            try {
                byte[] data = downloadBytes(imageURL);
                largeIcon = BitmapFactory.decodeByteArray(data, 0, data.length);
                overideLargeIcon = largeIcon != null;
                builder.setLargeIcon(largeIcon);
            } catch (IOException e) {
                e.getLocalizedMessage();
            }
        }

        if (!overideLargeIcon) {
            try {
                int id = res.getIdentifier("ic_icon", "drawable", packageName);
                if (id != 0) {
                    builder.setLargeIcon(BitmapFactory.decodeResource(res, id));
                }
            } catch (Resources.NotFoundException e) {
                // no large icon
            }
        }

        if (!title.isEmpty()) {
            builder.setContentTitle(title);
        }

        if (body != null && !body.isEmpty()) {
            builder.setContentText(body);
            builder.setTicker(body);
            NotificationCompat.BigTextStyle bigTextStyle =
                    new NotificationCompat.BigTextStyle()
                            .bigText(body);
            builder.setStyle(bigTextStyle);
        }

        if (sound != null && !sound.isEmpty()) {
            sound = sound.replaceAll("res/", "").replaceAll("\\.wav", "\\.ogg").replaceAll("\\.caf", "\\.ogg");
            builder.setSound(Uri.parse("content://" + context.getPackageName() + ".assetprovider" + "/" + sound));
        }

        if (color != 0) {
            builder.setColor(color);
        }

        Notification notification = builder.build();

        // This check runs after the rewrite, so the device default sound is added only when no
        // sound was given. The defaults flags are set on the built Notification, not on the
        // builder.
        if (sound == null || sound.isEmpty()) {
            notification.defaults |= Notification.DEFAULT_SOUND;
        }

        notification.defaults |= Notification.DEFAULT_LIGHTS | Notification.DEFAULT_VIBRATE;

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        try {
            manager.notify(notifyID, notification);
        } catch (SecurityException e) {
            //do not crash the app
        }
    }

    /**
     * Reads the whole response body into memory in 16 KiB chunks. The connect and each read wait
     * at most 5 seconds apiece, so a slow body can take longer in total. getInputStream throws
     * IOException for HTTP error statuses, and a malformed URL throws MalformedURLException, which
     * is also an IOException.
     */
    public static byte[] downloadBytes(String url) throws IOException {
        InputStream stream = null;

        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setRequestMethod("GET");
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            connection.getDoInput();
            connection.connect();

            stream = connection.getInputStream();
            int length = 0;

            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            final byte[] chunk = new byte[16 * 1024];
            while ((length = stream.read(chunk, 0, chunk.length)) != -1) {
                outputStream.write(chunk, 0, length);
            }
            outputStream.flush();
            return outputStream.toByteArray();

        } finally {
            // Runs on success and on failure, so the body stream is closed in both cases.
            if (stream != null) {
                stream.close();
            }
        }
    }

    /**
     * Tries a string resource named app_name first, then the manifest label resource, then the
     * plain label text. Both resources are resolved at runtime through getIdentifier and
     * getString.
     */
    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = context.getResources().getIdentifier("app_name", "string",
                context.getPackageName());
        if (stringId == 0) {
            stringId = applicationInfo.labelRes;
        }
        return stringId == 0 ? applicationInfo.nonLocalizedLabel.toString() : context.getString(stringId);
    }

    /**
     * Any failure is swallowed and no task runs, such as a package with no launch intent or a
     * class name that cannot be loaded.
     */
    public static void handleLocalNotification(Context context, Intent intent) {
        try {
            String pkgName = context.getPackageName();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(pkgName);
            ComponentName cn = launch.getComponent();
            String className = cn.getClassName();

            TimeAlarmTask task = new TimeAlarmTask(context, intent, Class.forName(className));
            task.execute();
        } catch (Exception e) {
            //do not crash the app
        }
    }

    /**
     * Does nothing when the intent has no extras. Missing int extras read as 0, so an absent color
     * sets no accent color and an absent ID passes 0 to cancelNotification.
     */
    public static void handleLocalNotification(Context context, Intent intent, Class<?> extraClass) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            String title = null;

            if (bundle.containsKey(NOTIFICATION_TITLE)) {
                title = bundle.getString(NOTIFICATION_TITLE);
            }

            String notificationMessage = bundle.getString(NOTIFICATION_MESSAGE);
            String sound = bundle.getString(NOTIFICATION_SOUND);
            int notificationId = bundle.getInt(NOTIFICATION_ID);
            String userId = bundle.getString(NOTIFICATION_USER_ID);
            String imageURL = bundle.getString(NOTIFICATION_IMAGE_URL);

            String channelId = bundle.getString(NOTIFICATION_CHANNEL_ID);
            String channelName = bundle.getString(NOTIFICATION_CHANNEL_NAME);
            String channelDescription = bundle.getString(NOTIFICATION_CHANNEL_DESCRIPTION);

            int color = bundle.getInt(NOTIFICATION_COLOR);

            // The notification is built only while the game has no instance or is stopped.
            // cancelNotification runs in both cases.
            if (GameApp.getInstance() == null || GameApp.getInstance().isStopped()) {
                createNotification(context, notificationMessage, title, sound, userId, imageURL, channelId, channelName, channelDescription, color, extraClass, null);
            }

            GameApp.cancelNotification(notificationId);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Delegates to the overload that resolves the activity class from the package's launch
        // intent.
        handleLocalNotification(context, intent);
    }
}
