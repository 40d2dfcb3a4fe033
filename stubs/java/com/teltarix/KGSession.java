// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KGSession).
package com.teltarix;

import android.app.Activity;
import android.content.Context;

import com.teltarix.core.CoreManager;
import com.teltarix.infodesk.InfodeskService;

/**
 * Stand-in for the Kakao Games SDK's KGSession (com.teltarix.KGSession): the login session. It
 * keeps the access token and the current player in memory; a login (KGSessionForCustomUI) opens
 * it and a logout closes it.
 */
public final class KGSession {
    private static String accessToken;
    private static boolean started;
    private static boolean paused;

    private KGSession() {}

    public static synchronized boolean isLoggedIn() {
        return accessToken != null && KGLocalPlayer.getCurrentPlayer() != null;
    }

    public static synchronized String getAccessToken() {
        return accessToken;
    }

    /**
     * Initializes the SDK for the activity (configuration, server path table, device id, app
     * options from the server when one is configured). The callback runs on the UI thread.
     */
    public static void start(final Activity activity, final KGResultCallback<Void> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                KGResult<Void> result;
                try {
                    CoreManager.getInstance().initialize(activity);
                    result = InfodeskService.loadInfodesk();
                    synchronized (KGSession.class) {
                        started = result.isSuccess();
                        paused = false;
                    }
                } catch (Exception e) {
                    Logger.e("KGSession", e.toString(), e);
                    result = KGResult.getResult(4001, e.toString());
                }
                com.teltarix.core.KGResultUtil.callbackOnUiThread(result, callback);
            }
        }).start();
    }

    public static void pause(Activity activity, KGResultCallback<Void> callback) {
        KGResult<Void> result;
        synchronized (KGSession.class) {
            if (!started) {
                result = KGResult.getResult(1001);
            } else {
                paused = true;
                result = KGResult.getSuccessResult();
            }
        }
        com.teltarix.core.KGResultUtil.callbackOnUiThread(result, callback);
    }

    public static void resume(Activity activity, KGResultCallback<Void> callback) {
        KGResult<Void> result;
        synchronized (KGSession.class) {
            if (!started) {
                result = KGResult.getResult(1001);
            } else {
                paused = false;
                CoreManager.getInstance().setActivity(activity);
                result = KGResult.getSuccessResult();
            }
        }
        com.teltarix.core.KGResultUtil.callbackOnUiThread(result, callback);
    }

    /** Opens a session after a login: the token and the player become current. */
    public static synchronized void open(Context context, String token, KGLocalPlayer player) {
        accessToken = token;
        KGLocalPlayer.setCurrentPlayer(player);
    }

    /** Ends the session after a logout or unregister. */
    public static synchronized void close(Context context) {
        accessToken = null;
        KGLocalPlayer.setCurrentPlayer(null);
    }
}
