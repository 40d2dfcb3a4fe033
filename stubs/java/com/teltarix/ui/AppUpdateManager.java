// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (AppUpdateManager).
package com.teltarix.ui;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.teltarix.KGResult;
import com.teltarix.core.CoreManager;
import com.teltarix.util.AppUtil;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's AppUpdateManager (com.teltarix.ui.AppUpdateManager): only the
 * button handler of its update dialog (the name b is the one DialogButtonListener calls).
 */
public final class AppUpdateManager {
    private AppUpdateManager() {}

    /**
     * The positive button opens the store address (marketUrl) and hands success to the waiting
     * caller; any other button hands 9001 (cancelled).
     */
    @SuppressWarnings("unchecked")
    public static void b(MutexLock lock, String marketUrl, DialogInterface dialog, int which) {
        dialog.dismiss();
        KGResult<String> result;
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Activity activity = CoreManager.getInstance().getActivity();
            if (activity != null && !TextUtils.isEmpty(marketUrl)) {
                AppUtil.launchApp(activity, marketUrl);
            }
            result = KGResult.getSuccessResult(marketUrl);
        } else {
            result = KGResult.getResult(9001);
        }
        lock.setContent(result);
        lock.unlock();
    }
}
