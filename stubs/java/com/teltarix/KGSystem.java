// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KGSystem).
package com.teltarix;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import java.util.UUID;

/**
 * Stand-in for the Kakao Games SDK's KGSystem (com.teltarix.KGSystem): device facts. The device
 * id is a random UUID made once per installation and kept in the app's preferences.
 */
public final class KGSystem {
    private static final String PREFS = "KGSystem";
    private static String deviceId;

    private KGSystem() {}

    public static synchronized void initialize(Context context) {
        if (deviceId != null) {
            return;
        }
        SharedPreferences prefs = context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString("deviceId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("deviceId", id).apply();
        }
        deviceId = id;
    }

    /** Null until KGSession.start has run. */
    public static synchronized String getDeviceId() {
        return deviceId;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }
}
