/*
 * Reports the Android API level and release string, derives a major version from the release, and
 * reads a platform integer by reflection to build a version string, only after a package-manager
 * feature check passes.
 */
package com.teltarix.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;

import java.lang.reflect.Field;

public final class VersionUtil {
    private static final String TAG = "VersionUtil";

    private VersionUtil() {}

    public static int getAPIVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static String getOSMajorVersion() {
        String version = getOSVersion();
        int index = version.indexOf('.');

        // If the release has no dot, or starts with one, the whole string is returned; "12.1"
        // gives "12".
        if(index > 0) {
            return version.substring(0, index);
        } else {
            return version;
        }
    }

    public static String getOSVersion() {
        return Build.VERSION.RELEASE;
    }


    /**
     * Returns the One UI Version of Samsung devices, or an empty string when it is not available.
     *
     * @throws Exception
     */
    public static String getOneUiVersion(Activity activity) throws Exception {
        if (!isSemAvailable(activity.getApplicationContext()))
            return "";

        // A missing field throws NoSuchFieldException, which reaches the caller through the throws
        // clause.
        Field field = Build.VERSION.class.getDeclaredField("SEM_PLATFORM_INT");
        int version = field.getInt(null) - 90000;

        if (version < 0)
            return "";

        // Example: a field value of 100500 leaves 10500, so 10500/10000 gives 1, 500/100 gives 5,
        // and the result is "1.5".
        return version / 10000 + "." + (version % 10000) / 100;

    }

    public static boolean isSemAvailable(Context context) {
        if (context == null) return false;
        // Either feature flag on its own makes this true.
        if(context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile")
                || context.getPackageManager().hasSystemFeature("com.samsung.feature.samsung_experience_mobile_lite")) {
            return true;
        }

        return false;
    }
}
