/*
 * Delivers tasks and result callbacks onto the Android main thread through one shared Handler.
 * callbackOnUiThread is built on runOnUiThread, which posts the task and logs anything it throws
 * instead of letting it propagate.
 */
package com.teltarix.core;

import android.os.Handler;
import android.os.Looper;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.Logger;

public final class UiThreadManager {
    private static final String TAG = "UiThreadManager";

    /**
     * Bound to the main Looper when the class loads, so a task posted from any thread runs on the
     * UI thread.
     */
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private UiThreadManager() {}

    public static <T> void callbackOnUiThread(KGResult<T> result, KGResultCallback<T> callback) {
        if (callback == null) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (result != null) {
                    callback.onResult(result);

                } else {
                    // A null result still reaches the callback, as a failure result with code
                    // 9999, so a non-null callback is called exactly once.
                    KGResult<T> resultReturnWhenNullResult = KGResult.getResult(9999, "result is null");
                    callback.onResult(resultReturnWhenNullResult);
                }
            }
        });
    }

    public static void runOnUiThread(final Runnable runnable) {
        handler.post(new Runnable() {
            public void run() {
                // Catching Throwable stops a failing task from crashing the main thread's loop;
                // the error is only logged.
                try {
                    runnable.run();

                } catch (OutOfMemoryError e) {
                    Logger.e(TAG, "OutOfMemoryError", e);

                } catch (Throwable e) {
                    Logger.e(TAG, e.toString(), e);
                }
            }
        });
    }
}
