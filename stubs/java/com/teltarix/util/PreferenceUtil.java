// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (PreferenceUtil).
package com.teltarix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Stand-in for the Kakao Games SDK's PreferenceUtil (com.teltarix.util.PreferenceUtil): named
 * SharedPreferences files.
 */
public final class PreferenceUtil {
    private PreferenceUtil() {}

    private static SharedPreferences prefs(Context context, String name) {
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String name, String key, boolean defValue) {
        return prefs(context, name).getBoolean(key, defValue);
    }

    public static void setBoolean(Context context, String name, String key, boolean value) {
        prefs(context, name).edit().putBoolean(key, value).apply();
    }

    public static String getString(Context context, String name, String key, String defValue) {
        return prefs(context, name).getString(key, defValue);
    }

    public static void setString(Context context, String name, String key, String value) {
        prefs(context, name).edit().putString(key, value).apply();
    }

    public static void removeKey(Context context, String name, String key) {
        prefs(context, name).edit().remove(key).apply();
    }
}
