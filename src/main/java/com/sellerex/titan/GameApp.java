package com.sellerex.titan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.View;

import alarm.AlarmHandler;

import app.bridge.DisplayCutoutListener;
import app.bridge.MultiCallback;

import io.sentry.Sentry;
import io.sentry.android.core.SentryAndroid;

import java.util.ArrayList;

/**
 * The engine's activity. It loads the engine's native library and hands the engine its surface and
 * touches through the n* natives; the bridge classes reach it through getInstance(). runOnView runs
 * work on the engine's thread ("GameView"), runOnUiThread on the UI thread. When the library cannot
 * be loaded, only the reinstall prompt is shown.
 */
public class GameApp extends Activity {
    public static final String NATIVE_LIBRARY = "g";
    public static final String KEY_VALUE_PREFERENCES = "titan_key_values";

    public interface OnActivityResultListener {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public interface ActivityEventListener {
        void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
    }

    public static GameApp instance;
    public static boolean nativeLibraryLoaded;

    /** The application's label; the reinstall prompt puts it in place of {GAME}. */
    public String gameName = "";
    /** The orientation the manifest asks for; TitanWebView.restoreOrientation returns to it. */
    public int requestedOrientation;
    /** The last answer a BooleanResultCallback received. */
    public boolean lastResult;

    public GL2JNISurfaceView view;
    public HandlerThread viewThread;
    public Handler viewHandler;
    public final Handler uiHandler = new Handler(Looper.getMainLooper());
    public boolean stopped;

    public final ArrayList<OnActivityResultListener> activityResultListeners = new ArrayList<OnActivityResultListener>();
    public final ArrayList<ActivityEventListener> activityEventListeners = new ArrayList<ActivityEventListener>();

    public static native void nOnTouchEvent(int type, int x, int y, int id);

    public static native void nOnSurfaceCreated(Surface surface);

    public static native void nOnSurfaceChanged(Surface surface, int width, int height);

    public static native void nOnSurfaceDestroyed(Surface surface);

    public static native void setSafeMargins(int bottom, int top, int left, int right);

    public static native void dialogDismissed(int dialogId, int buttonId);

    public static native void queuePushNotificationValueUpdate(int status, String token, String error);

    public static GameApp getInstance() {
        return instance;
    }

    public static boolean isNativeLibraryLoaded() {
        return nativeLibraryLoaded;
    }

    public static void debuggerException(Throwable t) {
        Log.e("GameApp", "exception", t);
    }

    /** A local notification with this id was delivered: its alarm is no longer pending. */
    public static void cancelNotification(int id) {
        AlarmHandler.cancel(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Crash reports (SentryTitan): external configuration gives the DSN (setting sentry.dsn or SENTRY_DSN);
        // without it the manifest's empty DSN keeps Sentry off.
        SentryAndroid.init(this, (Sentry.OptionsConfiguration) new MultiCallback(4));
        instance = this;
        gameName = TimeAlarm.getApplicationName(this);
        requestedOrientation = getRequestedOrientation();

        viewThread = new HandlerThread("GameView");
        viewThread.start();
        viewHandler = new Handler(viewThread.getLooper());

        try {
            System.loadLibrary(NATIVE_LIBRARY);
            nativeLibraryLoaded = true;
        } catch (UnsatisfiedLinkError e) {
            debuggerException(e);
            runOnUiThread(new ReinstallPromptTask(this));
            return;
        }

        view = new GL2JNISurfaceView(this);
        setContentView(view);
        getWindow().getDecorView().setOnApplyWindowInsetsListener(new DisplayCutoutListener(this));
        setSystemUiVisibility();
    }

    @Override
    protected void onStart() {
        super.onStart();
        stopped = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (PurchaseManager.instance != null) {
            PurchaseManager.instance.onResume();
        }
        HelpshiftTitan.onResume();
        MilalorManager.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (PurchaseManager.instance != null) {
            PurchaseManager.instance.onPause();
        }
        MilalorManager.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        stopped = true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (PurchaseManager.instance != null) {
            PurchaseManager.instance.onDestroy();
        }
        if (viewThread != null) {
            viewThread.quitSafely();
        }
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            handleFocusGained();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A copy, because listeners remove themselves while handling the result.
        for (OnActivityResultListener listener : new ArrayList<OnActivityResultListener>(activityResultListeners)) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        for (ActivityEventListener listener : new ArrayList<ActivityEventListener>(activityEventListeners)) {
            listener.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** Runs the work on the engine's thread. */
    public void runOnView(Runnable runnable) {
        viewHandler.post(runnable);
    }

    public View getView() {
        return view;
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Full screen: hides the status and navigation bars until the user swipes them in. */
    public void setSystemUiVisibility() {
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    public void setSystemUiVisibilityDelayed(int delayMillis) {
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSystemUiVisibility();
            }
        }, delayMillis);
    }

    public void handleFocusGained() {
        setSystemUiVisibility();
    }

    /** "" when the key has no value. */
    public String getKeyValue(String key) {
        return getSharedPreferences(KEY_VALUE_PREFERENCES, Context.MODE_PRIVATE).getString(key, "");
    }

    public void storeKeyValue(String key, String value) {
        SharedPreferences.Editor editor = getSharedPreferences(KEY_VALUE_PREFERENCES, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /** A static field of the game's BuildConfig (in the package of the game's activity class), or null. */
    public Object getBuildConfigFromGame(String key) {
        try {
            return Class.forName(getClass().getPackage().getName() + ".BuildConfig").getField(key).get(null);
        } catch (Exception e) {
            return null;
        }
    }

    public void addActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.add(listener);
    }

    public void removeActivityResultListener(OnActivityResultListener listener) {
        activityResultListeners.remove(listener);
    }

    public void addActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.add(listener);
    }

    public void removeActivityEventListener(ActivityEventListener listener) {
        activityEventListeners.remove(listener);
    }
}
