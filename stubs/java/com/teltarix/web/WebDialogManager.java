// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (WebDialogManager).
package com.teltarix.web;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for the Kakao Games SDK's WebDialogManager (com.teltarix.web.WebDialogManager): the
 * button handler of the permission prompt a web dialog shows.
 */
public final class WebDialogManager {
    private WebDialogManager() {}

    /** The positive button opens the app's settings page, where the permission can be granted. */
    public static void onWebDialogClick(Activity activity, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null)));
        }
    }
}
