/*
 * Covers push registration and push messages through EngineStandIn and PushMessageService, as well
 * as AssetsProvider. Registration outcomes reach the engine as
 * GameApp.queuePushNotificationValueUpdate entries recorded by EngineStandIn: first a failure,
 * then the token given to onNewToken. A message carrying gcm.n title and body keys becomes a
 * posted notification, while a message with only data keys posts none. The provider test opens
 * assets by the path part of a content URI under the provider's authority.
 */
package com.sellerex.titan.engine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.sellerex.titan.AssetsProvider;
import com.sellerex.titan.PushMessageService;

import java.io.FileNotFoundException;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Push registration and push messages, and the provider that hands the game's assets (notification sounds) out. */
public class PushTest extends EngineTestBase {
    @Test
    public void tokenOutcomeReachesEngineAndMessageBecomesNotification() throws Exception {
        // No Firebase here: the token request fails, and the engine hears so.
        EngineStandIn.registerForPush();
        // The token request finishes asynchronously, so this waits until the engine has received
        // at least one update.
        await(() -> !EngineStandIn.receivedOf("GameApp.queuePushNotificationValueUpdate").isEmpty());
        // The entry is recorded as the call name, status -1, an empty token field (hence the two
        // spaces) and the error text.
        assertEquals("[GameApp.queuePushNotificationValueUpdate -1  Fetching registration token failed]",
                EngineStandIn.receivedOf("GameApp.queuePushNotificationValueUpdate").toString());

        PushMessageService service = Robolectric.setupService(PushMessageService.class);
        service.onNewToken("fcm-token");
        // Index 1 because the failure entry is index 0; the entry holds status 0, then the token,
        // and an empty message leaves the trailing space.
        assertEquals("GameApp.queuePushNotificationValueUpdate 0 fcm-token ",
                EngineStandIn.receivedOf("GameApp.queuePushNotificationValueUpdate").get(1));

        Bundle message = new Bundle();
        message.putString("from", "sender");
        // gcm.n.title and gcm.n.body are the keys RemoteMessage reads as the notification's title
        // and body, while userId is an ordinary data field.
        message.putString("gcm.n.title", "Club war");
        message.putString("gcm.n.body", "Your club needs you");
        message.putString("userId", "42");
        service.onMessageReceived(new RemoteMessage(message));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification is read without idling first, so onMessageReceived has already posted
        // it by the time it returns.
        Notification posted = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Club war", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Your club needs you", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void dataOnlyMessagePostsNoNotification() {
        Bundle message = new Bundle();
        // With no gcm.n keys the message has no notification part, and the service posts nothing.
        message.putString("userId", "42");
        Robolectric.setupService(PushMessageService.class).onMessageReceived(new RemoteMessage(message));
        assertTrue(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().isEmpty());
    }

    @Test
    public void assetsProviderOpensTheAssetAtTheUrisPath() throws Exception {
        // The provider is registered under this authority, which the URIs below use.
        AssetsProvider provider = Robolectric.setupContentProvider(AssetsProvider.class, "com.sellerex.id.assetprovider");
        // The URI path defaultEnglish.strings names an asset that opens; a missing asset throws
        // FileNotFoundException instead of returning null.
        AssetFileDescriptor asset = provider.openAssetFile(Uri.parse("content://com.sellerex.id.assetprovider/defaultEnglish.strings"), "r");
        assertNotNull(asset);
        assertThrows(FileNotFoundException.class, () -> provider.openAssetFile(Uri.parse("content://com.sellerex.id.assetprovider/sounds/missing.ogg"), "r"));
    }
}
