// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KGSNSShare).
package com.teltarix;

import android.app.Activity;

import com.teltarix.log.service.BasicLogService;
import com.teltarix.web.WebDialog;

/**
 * Stand-in for the Kakao Games SDK's KGSNSShare (com.teltarix.KGSNSShare): only what happens when
 * its share web dialog is closed: the close is written to the share action log.
 */
public final class KGSNSShare {
    private KGSNSShare() {}

    public static void onShareDialogClosed(Activity activity, WebDialog webDialog) {
        Logger.d("KGSNSShare", "share dialog closed: " + webDialog);
        BasicLogService.writeBasicActionLog(activity, "ss_sns_share", "close", "webShare", null, null, null, null);
    }
}
