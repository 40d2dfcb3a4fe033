// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (InfodeskNoticeManager).
package com.teltarix.infodesk;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.teltarix.KGResult;
import com.teltarix.core.CoreManager;
import com.teltarix.util.AppUtil;
import com.teltarix.util.MutexLock;

/**
 * Stand-in for the Kakao Games SDK's InfodeskNoticeManager (com.teltarix.infodesk.InfodeskNoticeManager):
 * only the button handler of its notice dialog (the name c is the one DialogButtonListener calls).
 */
public final class InfodeskNoticeManager {
    private InfodeskNoticeManager() {}

    /**
     * The positive button opens the notice's link (when it has one); every button releases the
     * waiting caller with success, since a notice is only read.
     */
    @SuppressWarnings("unchecked")
    public static void c(MutexLock lock, String linkUrl, DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE && !TextUtils.isEmpty(linkUrl)) {
            Activity activity = CoreManager.getInstance().getActivity();
            if (activity != null) {
                AppUtil.launchApp(activity, linkUrl);
            }
        }
        lock.setContent(KGResult.getSuccessResult());
        lock.unlock();
    }
}
