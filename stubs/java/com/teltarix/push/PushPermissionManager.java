// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (PushPermissionManager).
package com.teltarix.push;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

/**
 * Stand-in for the Kakao Games SDK's PushPermissionManager (com.teltarix.push.PushPermissionManager):
 * the button handler of its notification permission prompt.
 */
public final class PushPermissionManager {
    private PushPermissionManager() {}

    /** The positive button opens the app's notification settings. */
    public static void onPermissionDialogClick(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, activity.getPackageName());
            activity.startActivity(intent);
        }
    }
}
