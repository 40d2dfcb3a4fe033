// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (OnlinePushManager).
package com.teltarix.push;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.teltarix.util.AppUtil;
import com.teltarix.util.PreferenceUtil;

/**
 * Stand-in for the Kakao Games SDK's OnlinePushManager (com.teltarix.push.OnlinePushManager): the
 * button handlers of its push dialogs.
 */
public final class OnlinePushManager {
    static final String PREFS = "KGPush";

    private OnlinePushManager() {}

    /** A push shown in the game: the positive button opens its link while links are enabled. */
    public static void onPushMessageDialogClick(boolean enabled, Activity activity, String linkUrl, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE && enabled && !TextUtils.isEmpty(linkUrl)) {
            AppUtil.launchApp(activity, linkUrl);
        }
    }

    /** The push on/off prompt: the positive button stores the offered setting. */
    public static void onPushSettingDialogClick(boolean enabled, Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            PreferenceUtil.setBoolean(activity, PREFS, "pushEnabled", enabled);
        }
    }
}
