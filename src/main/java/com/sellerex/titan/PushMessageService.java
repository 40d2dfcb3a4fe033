/*
 * Handles Firebase Cloud Messaging for the game. When a message's data has origin helpshift,
 * Helpshift is started with keys from resources, the data is passed to Helpshift on the UI thread
 * and its notification count is refreshed. Any other message with a notification payload becomes a
 * local notification through TimeAlarm, with channel, user, image and color taken from the data
 * map. Token fetches go to MultiCallback(1), and refreshed tokens are queued on GameApp.
 */
package com.sellerex.titan;

import android.content.Context;
import android.graphics.Color;

import app.bridge.MultiCallback;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class PushMessageService extends FirebaseMessagingService
{

    public static final int NO_FLAGS = 0;

    public static void register()
    {
        // Registration only requests the current token.
        requestToken();
    }

    public static void onDestroy(GameApp gameApp)
    {
    }

    public static void requestToken() {
        // Skipped when no GameApp instance exists; the token result is handled by
        // MultiCallback(1).
        if (GameApp.getInstance() != null) {
            FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new MultiCallback(1));
        }
    }

    @Override
    public void onMessageReceived(RemoteMessage message)
    {
        String from = message.getFrom();

        Map<String, String> pushData = message.getData();

        // Pass push notification to Helpshift when coming from Helpshift
        if ((pushData.containsKey("origin")) && ("helpshift".equals(pushData.get("origin")))) {

            // Helpshift messages are dropped without a GameApp instance, since the hand-off runs
            // on its UI thread.
            if  (GameApp.getInstance() == null) {
                return;
            }

            HelpshiftTitan.start(getResources().getString(R.string.helpshift_apiKey),
                    getResources().getString(R.string.helpshift_domain),
                    getResources().getString(R.string.helpshift_appId));

            GameApp.getInstance().runOnUiThread(new PushMessageTask(pushData));
            HelpshiftTitan.requestNotificationCount();
            return;
        }

        if (pushData.size() > 0)
        {
            pushData.toString();
        }

        // Data-only messages stop here and show nothing.
        if (message.getNotification() == null) {
            return;
        }
        String text = message.getNotification().getBody();
        String userId = pushData.get("userId");
        String channelId = pushData.get("channelId");
        String channelName = pushData.get("channelName");
        String channelDescription = pushData.get("channelDesc");
        String imageURL = pushData.get("imageURL");

        int color = 0;

        // A data color is read as a decimal int, such as "-65536"; only when it is absent is the
        // notification color parsed with Color.parseColor, such as "#FF0000". A bad value in
        // either case leaves 0, and a bad data color does not fall back to the notification color.
        String colorString = pushData.get("color");
        if (colorString != null) {
            try {
                color = Integer.parseInt(colorString);
            } catch (NumberFormatException ignored) {
            }
        } else {
            colorString = message.getNotification().getColor();
            if (colorString != null) {
                try {
                    color = Color.parseColor(colorString);
                } catch (Exception ignored) {
                }
            }
        }

        Context context = getApplicationContext();
        String body = message.getNotification().getBody();
        String title = message.getNotification().getTitle();
        String sound = message.getNotification().getSound();
        Class cls = null;

        try {
            // Looks up the launch activity class for the notification; any failure, such as a
            // missing launch intent, leaves cls null.
            cls = Class.forName(getApplicationContext().getPackageManager().getLaunchIntentForPackage(getApplicationContext().getPackageName()).getComponent().getClassName());
        } catch (Exception ignored) {}

        TimeAlarm.createNotification(context, body, title, sound, userId, imageURL, channelId, channelName, channelDescription, color, cls, null);
    }

    @Override
    public void onNewToken(String s)
    {
        super.onNewToken(s);
        // The new token is queued for the game rather than sent from here.
        GameApp.queuePushNotificationValueUpdate(0, s, "");
    }

}
