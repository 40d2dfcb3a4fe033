// Stand-in for the game's native engine, which is not in the tree and is not rebuilt. The engine calls the Java
// bridge (com.sellerex.titan, app.bridge) and the bridge calls back into it through the `native` methods of GameApp,
// TitanWebView, VirtualKeyboardHandler, Kakao, LocationService and MilalorManager.
// - The engine's side: the methods below make the calls the engine makes for each bridge job.
// - The callbacks: whatever answers the natives in place of the engine's library (under Robolectric, shadows of those
//   classes) hands each call to onNative, which records it in `received` and gives the engine's answer.
package com.sellerex.titan.engine;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import alarm.AlarmHandler;

import app.bridge.CancelAlarmRunnable;

import com.sellerex.titan.GameApp;
import com.sellerex.titan.HelpshiftTitan;
import com.sellerex.titan.Kakao;
import com.sellerex.titan.LocationService;
import com.sellerex.titan.MilalorManager;
import com.sellerex.titan.NativeDialogManager;
import com.sellerex.titan.NativeHTTPConnection;
import com.sellerex.titan.PurchaseManager;
import com.sellerex.titan.PurchaseManagerGoogle;
import com.sellerex.titan.PushMessageService;
import com.sellerex.titan.ScInfoBox;
import com.sellerex.titan.SentryTitan;
import com.sellerex.titan.TimeAlarm;
import com.sellerex.titan.TitanWebView;
import com.sellerex.titan.VirtualKeyboardHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ru.mitaria.ClientUpdates;

public final class EngineStandIn {
    /** Each native call the bridge made, oldest first: the class and method, then the arguments, space-separated. */
    public static final List<String> received = Collections.synchronizedList(new ArrayList<String>());
    /** HTTP requests the engine's handler was told about, in the order they ended. */
    public static final List<NativeHTTPConnection> finishedRequests = Collections.synchronizedList(new ArrayList<NativeHTTPConnection>());

    /** The engine's answer to VirtualKeyboardHandler.getFontPath: an asset path, "" for the default font. */
    public static String fontPath = "";
    /** The engine's answer to TitanWebView.shouldOverrideUrlLoading: true when it handles the link itself. */
    public static boolean overrideUrlLoading = false;

    private EngineStandIn() {
    }

    /**
     * A native call reached the engine: recorded, and answered as the engine would (null for void natives).
     */
    public static Object onNative(String name, Object... args) {
        StringBuilder call = new StringBuilder(name);
        for (Object arg : args) {
            call.append(' ').append(arg instanceof byte[] ? "bytes[" + ((byte[]) arg).length + "]" : String.valueOf(arg));
        }
        received.add(call.toString());
        if (name.equals("VirtualKeyboardHandler.getFontPath")) {
            return fontPath;
        }
        if (name.equals("TitanWebView.shouldOverrideUrlLoading")) {
            return overrideUrlLoading;
        }
        return null;
    }

    /** The recorded calls of one native (e.g. "TitanWebView.onPageFinished"). */
    public static List<String> receivedOf(String name) {
        List<String> calls = new ArrayList<String>();
        synchronized (received) {
            for (String call : received) {
                if (call.equals(name) || call.startsWith(name + " ")) {
                    calls.add(call);
                }
            }
        }
        return calls;
    }

    public static void reset() {
        received.clear();
        finishedRequests.clear();
        fontPath = "";
        overrideUrlLoading = false;
    }

    // Native HTTP. The engine starts a request on a worker thread and learns of its end through its handler.

    private static final Handler requestHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            finishedRequests.add((NativeHTTPConnection) message.obj);
        }
    };

    /** A GET into memory (destination "") or into a file checked against a SHA-1 (expectedSha1 "" skips it). */
    public static NativeHTTPConnection httpGet(String url, String expectedSha1, String destinationPath) {
        NativeHTTPConnection connection = new NativeHTTPConnection(requestHandler, expectedSha1, destinationPath);
        connection.prepareGet(url, "");
        new Thread(connection, "EngineHttp").start();
        return connection;
    }

    public static NativeHTTPConnection httpPost(String url, byte[] body, String timestamp) {
        NativeHTTPConnection connection = new NativeHTTPConnection(requestHandler, "", "");
        connection.preparePost(url, body, timestamp);
        new Thread(connection, "EngineHttp").start();
        return connection;
    }

    // The virtual keyboard.

    public static void showKeyboard(boolean editVisible, String font, int maxLength, boolean asciiOnly) {
        VirtualKeyboardHandler.setMaxTextLength(maxLength, asciiOnly ? 0 : 1);
        VirtualKeyboardHandler.showKeyboard(editVisible, font);
    }

    public static void setKeyboardText(String text) {
        VirtualKeyboardHandler.setText(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    public static void hideKeyboard() {
        VirtualKeyboardHandler.hideKeyboard();
    }

    // The web view. objPtr is the engine's handle for the view; 0 means closed.

    public static TitanWebView openWebView(long objPtr, String url, int statusBarHeight, int width, int height, int bottomMargin) {
        TitanWebView webView = new TitanWebView();
        webView.setObjPtr(objPtr);
        webView.init(false, true);
        webView.addSwipeRightRecognizer();
        webView.loadURL(url);
        webView.show(statusBarHeight, width, height, bottomMargin);
        return webView;
    }

    // Native dialogs and the info box.

    public static int showDialog(String title, String message, String neutralButton, String positiveButton, String negativeButton) {
        return NativeDialogManager.ShowDialog(title, neutralButton, positiveButton, negativeButton, message);
    }

    public static ScInfoBox showInfoBox(final String message, String buttonText) {
        ScInfoBox box = ScInfoBox.make(message, 0, buttonText, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNative("ScInfoBox.onClick", message);
            }
        });
        box.show();
        return box;
    }

    // Purchases. The engine names its products, asks the store about them and buys.

    public static PurchaseManagerGoogle startPurchases(GameApp app, String googlePlayApplicationKey, String... inAppProductIds) {
        PurchaseManagerGoogle manager = new PurchaseManagerGoogle(app, googlePlayApplicationKey);
        for (String id : inAppProductIds) {
            manager.addProduct(id, PurchaseManager.ProductType.IN_APP);
        }
        return manager;
    }

    // Local notifications.

    public static void scheduleNotification(Context context, int id, long delayMillis, String title, String message) {
        Bundle extras = new Bundle();
        extras.putString(TimeAlarm.NOTIFICATION_TITLE, title);
        extras.putString(TimeAlarm.NOTIFICATION_MESSAGE, message);
        AlarmHandler.schedule(context, id, delayMillis, extras);
    }

    public static void cancelScheduledNotification(GameApp app, long id) {
        app.runOnUiThread(new CancelAlarmRunnable(app, id));
    }

    // Push messages (the token comes back through GameApp.queuePushNotificationValueUpdate).

    public static void registerForPush() {
        PushMessageService.register();
    }

    // The help desk.

    public static void openHelpDesk(String apiKey, String domain, String appId, String userId, String nick) {
        HelpshiftTitan.start(apiKey, domain, appId);
        HelpshiftTitan.login(userId, nick, "", "");
        HelpshiftTitan.showConversation();
    }

    // Kakao (results come back through Kakao's natives).

    public static void kakaoLogin() {
        Kakao.login();
    }

    public static void kakaoLoadFriends() {
        Kakao.getFriends();
    }

    public static void kakaoInvite(String friendId, String senderName, String deeplinkUrl, String templateId) {
        Kakao.inviteFriend(friendId, senderName, deeplinkUrl, templateId);
    }

    // Location (fixes come back through LocationService.locationChanged with the engine's handle).

    public static LocationService startLocation(long nativeData) {
        LocationService service = new LocationService();
        service.init(nativeData);
        service.startUpdatingLocation();
        return service;
    }

    // Crash reports (SentryTitan hands a warning to Sentry, which the game starts).

    public static void reportWarning(String message) {
        SentryTitan.captureWarning(message);
    }

    // Behaviour analytics (logs and segments come back through MilalorManager's natives).

    public static void startAnalytics(GameApp app, int debugLevel, String userId) {
        new MilalorManager(app);
        MilalorManager.enable(true, debugLevel, 0);
        MilalorManager.setKeyValue("PlayerId", userId);
    }

    // The client update check.

    public static void checkClientUpdate(Activity activity) {
        ClientUpdates.check(activity);
    }
}
