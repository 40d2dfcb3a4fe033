// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (AppUtil).
package com.teltarix.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.teltarix.Logger;

/**
 * Stand-in for the Kakao Games SDK's AppUtil (com.teltarix.util.AppUtil).
 */
public final class AppUtil {
    private AppUtil() {}

    /**
     * Opens the uri (an app scheme or a web address) with the app that handles it; a bare package
     * name starts that app. False when nothing can handle it.
     */
    public static boolean launchApp(Context context, String uri) {
        if (TextUtils.isEmpty(uri)) {
            return false;
        }
        Intent intent;
        if (uri.contains(":")) {
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        } else {
            intent = context.getPackageManager().getLaunchIntentForPackage(uri);
            if (intent == null) {
                return false;
            }
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            Logger.e("AppUtil", "launchApp: " + uri, e);
            return false;
        }
    }
}
