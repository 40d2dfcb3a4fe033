// Stand-in for the Kakao Games platform SDK (com.teltarix), which the Maven registry does not serve: only the members the tree calls (KGSelectorReceiver).
package com.teltarix.log;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.teltarix.Logger;
import com.teltarix.log.service.BasicLogService;

/**
 * Stand-in for the Kakao Games SDK's KGSelectorReceiver (com.teltarix.log.KGSelectorReceiver):
 * told by the share chooser which app the user picked, it writes a share action log.
 */
public class KGSelectorReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        String app = chosen == null ? null : chosen.getPackageName();
        Logger.d("KGSelectorReceiver", "share target: " + app);
        BasicLogService.writeBasicActionLog(context, "ss_sns_share", "share", "link", app, null, null, null);
    }
}
